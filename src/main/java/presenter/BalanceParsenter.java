/*
 * Fetches a seller's balance from BalanceDAL on a new thread and forwards the result as it is to
 * the view's GetBalances.
 */
package presenter;

import model.IBalanceDAL;
import model.impl.BalanceDAL;

import view.IBalanceView;

/**
 * 商家余额 presenter. The view callback runs on the worker thread.
 */
public class BalanceParsenter {
    private IBalanceView iBalanceView;
    private IBalanceDAL iBalanceDAL;

    public BalanceParsenter(IBalanceView iBalanceView) {
        this.iBalanceView = iBalanceView;
        this.iBalanceDAL = new BalanceDAL();
    }

    /**
     * Argument order is userid then shopid, as IBalanceDAL.GetBalances takes them; both are long,
     * so swapping them still compiles.
     */
    public void GetBalances(final long userid, final long shopid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iBalanceView.GetBalances(iBalanceDAL.GetBalances(userid, shopid));
            }
        }.start();
    }
}
