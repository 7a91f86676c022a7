/*
 * Asks CancelOrderModel to cancel one order on a new thread and passes its result untouched to the
 * view's toCancelOrderView.
 */
package presenter;

import model.ICancelOrderModel;
import model.impl.CancelOrderModel;

import view.ICancelOrderView;

/**
 * 取消订单 presenter. The view callback runs on the worker thread.
 */
public class CancelOrderPresenter {
    private ICancelOrderView iCancelOrderView;
    private ICancelOrderModel iCancelOrderModel;

    public CancelOrderPresenter(ICancelOrderView iCancelOrderView) {
        this.iCancelOrderView = iCancelOrderView;
        this.iCancelOrderModel = new CancelOrderModel();
    }

    /**
     * username goes along with the order id to toCancelOrder; nothing stops a second call from
     * sending the same cancellation while the first is still running.
     */
    public void toCancelOrderColletion(final long orderid, final String username) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iCancelOrderView.toCancelOrderView(iCancelOrderModel.toCancelOrder(orderid, username));
            }
        }.start();
    }
}
