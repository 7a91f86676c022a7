/*
 * Loads the detail of one refund for a member through the refunds data layer on a new thread. The
 * result reaches the view callback from that thread, not from the caller's.
 */
package presenter;

import model.IRefundsDetailDAL;
import model.impl.RefundsDetailDAL;

import view.IRefundsDetailView;

public class RefundsDetailPresenter {
    private IRefundsDetailView iRefundsDetailView;
    private IRefundsDetailDAL iRefundsDetailDAL;
    public RefundsDetailPresenter(IRefundsDetailView iRefundsDetailView) {
        this.iRefundsDetailView=iRefundsDetailView;
        iRefundsDetailDAL=new RefundsDetailDAL();
    }

    public void GetRefundsDetail(final long refundid, final long memberid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iRefundsDetailView.GetRefundsDetail(iRefundsDetailDAL.GetRefundsDetail(refundid,memberid));
            }
        }.start();
    }
}
