/*
 * Sends one refund application to ApplyRefundDAL off the calling thread and hands whatever
 * PostApplyRefund returns, null included, straight to the view's ApplyRefundSuccess; the
 * constructor wires both ends, so the presenter is ready once built.
 */
package presenter;

import enty.ApplyRefundEntity;

import model.IApplyRefundDAL;
import model.impl.ApplyRefundDAL;

import view.IApplyRefundView;

/**
 * 申请退款 presenter. The view callback runs on the worker thread.
 */
public class ApplyRefundPresenter {
    private IApplyRefundView iApplyRefundView;
    private IApplyRefundDAL iApplyRefundDAL;

    public ApplyRefundPresenter(IApplyRefundView iApplyRefundView) {
        this.iApplyRefundView = iApplyRefundView;
        this.iApplyRefundDAL = new ApplyRefundDAL();
    }

    /**
     * Each call starts its own request with no guard, so two quick calls send the application
     * twice.
     */
    public void ApplyRefundResult(final ApplyRefundEntity entity) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iApplyRefundView.ApplyRefundSuccess(iApplyRefundDAL.PostApplyRefund(entity));
            }
        }.start();
    }
}
