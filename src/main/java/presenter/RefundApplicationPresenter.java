/*
 * Submits a refund application for an order, a user and an item id string through the refund model
 * on a background thread. The model's result is handed to the view on that thread; an exception
 * ends the thread without calling the view.
 */
package presenter;

import model.impl.RefundApplicationModel;

import view.IRefundApplicationView;

public class RefundApplicationPresenter {
    private IRefundApplicationView iRefundApplicationView;

    private RefundApplicationModel refundApplicationModel;

    public RefundApplicationPresenter(IRefundApplicationView iRefundApplicationView){
        this.iRefundApplicationView=iRefundApplicationView;
        refundApplicationModel=new RefundApplicationModel();
    }

    public void toRefundApplicationColletion(final long refundorderid,final long userid,final String itemid){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iRefundApplicationView.toRefundView(refundApplicationModel.toRefund(refundorderid,userid,itemid));
            }
        }.start();
    }

}
