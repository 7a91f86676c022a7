/*
 * Loads a user's auction list from DAuctionModel on a new thread and forwards the result as it is
 * to the view's getAuctionView.
 */
package presenter;

import model.IUserAuctionDAL;
import model.impl.DAuctionModel;

import view.IAuctionView;

/**
 * 我的竞拍 presenter. The view callback runs on the worker thread.
 */
public class DAuctionPresenter {
    private IAuctionView iAuctionView;
    private IUserAuctionDAL iUserAuctionDAL;

    public DAuctionPresenter(IAuctionView iAuctionView) {
        this.iAuctionView = iAuctionView;
        this.iUserAuctionDAL = new DAuctionModel();
    }

    /**
     * showtype is passed through unchanged to GetAuctionList, and the presenter does not check its
     * value; userid is an int, unlike the long ids used elsewhere.
     */
    public void getDAuctionList(final int userid, final int showtype) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iAuctionView.getAuctionView(iUserAuctionDAL.GetAuctionList(userid, showtype));
            }
        }.start();
    }
}
