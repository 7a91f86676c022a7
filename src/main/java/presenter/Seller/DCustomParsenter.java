/*
 * Fetches the custom list for a user id on a new thread using DCustomModel.GetCustomList. The
 * result is passed to ICustomView.getCustomView from that worker thread.
 */
package presenter.Seller;

import model.impl.DCustomModel;

import view.ICustomView;

public class DCustomParsenter {

    private ICustomView iCustomView;
    private DCustomModel dCustomModel;


    public DCustomParsenter(ICustomView iAuctionView) {
        this.iCustomView = iAuctionView;
        this.dCustomModel = new DCustomModel();
    }


    public void getCustomList(final int userid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                iCustomView.getCustomView(dCustomModel.GetCustomList(userid));
            }
        }).start();


    }
}
