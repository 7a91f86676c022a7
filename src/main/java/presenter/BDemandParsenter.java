/*
 * Loads a buyer's custom-demand list from BDemandModel on a new thread and passes the result
 * unchanged to the view's getDemandView; the presenter keeps no state beyond the view and the
 * model built in its constructor.
 */
package presenter;

import model.IBuyerDemandDAL;
import model.impl.BDemandModel;

import view.IBuyerDemandView;

/**
 * 买家定制需求 presenter. The view callback runs on the worker thread.
 */
public class BDemandParsenter {
    private IBuyerDemandView iBuyerDemandView;
    private IBuyerDemandDAL iBuyerDemandDAL;

    public BDemandParsenter(IBuyerDemandView iBuyerDemandView) {
        this.iBuyerDemandView = iBuyerDemandView;
        this.iBuyerDemandDAL = new BDemandModel();
    }

    /**
     * userid is an int here, unlike the long ids other presenters take; each call starts a
     * separate request.
     */
    public void getBDemandList(final int userid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iBuyerDemandView.getDemandView(iBuyerDemandDAL.GetDemandList(userid));
            }
        }.start();
    }
}
