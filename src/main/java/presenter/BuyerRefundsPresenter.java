package presenter;

import model.IBuyerRefunds;
import model.impl.BuyerRefunds;

import view.IBuyerRefundsView;

/**
 * 买家退款记录 presenter. The view callback runs on the worker thread; null means the request
 * failed.
 */
public class BuyerRefundsPresenter {
    private IBuyerRefundsView iBuyerRefundsView;
    private IBuyerRefunds iBuyerRefunds;

    public BuyerRefundsPresenter(IBuyerRefundsView iBuyerRefundsView) {
        this.iBuyerRefundsView = iBuyerRefundsView;
        this.iBuyerRefunds = new BuyerRefunds();
    }

    public void GetRefundsList(final long userid, final int status) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iBuyerRefundsView.GetRefundsList(iBuyerRefunds.GetRefundList(userid, status));
            }
        }.start();
    }
}
