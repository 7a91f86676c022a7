/*
 * Loads a user's browsing footprints from GetFootModel on a new thread and hands the result
 * unchanged to the view's setFooterAdapter.
 */
package presenter;

import model.IGetFootModel;
import model.impl.GetFootModel;

import view.IGetFootView;

/**
 * 我的足迹 presenter. The view callback runs on the worker thread.
 */
public class GetFootPresenter {
    private IGetFootView iGetFootView;
    private IGetFootModel iGetFootModel;

    public GetFootPresenter(IGetFootView iGetFootView) {
        this.iGetFootView = iGetFootView;
        this.iGetFootModel = new GetFootModel();
    }

    /**
     * Nothing tracks a running request, so calling this again, say on refresh, starts a second
     * thread whose result may land before or after the first.
     */
    public void toGetFootCollection(final long userid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iGetFootView.setFooterAdapter(iGetFootModel.getFoot(userid));
            }
        }.start();
    }
}
