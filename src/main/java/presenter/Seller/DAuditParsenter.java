/*
 * Fetches an audit list filtered by audit status and shop id on a new thread using
 * DAuditModel.GetAuditList. The result is passed to IAuditView.getAuditView from that thread.
 */
package presenter.Seller;

import model.impl.DAuditModel;

import view.IAuditView;

public class DAuditParsenter {

    private IAuditView iAuditView;
    private DAuditModel dAuditModel;


    public DAuditParsenter(IAuditView iAuctionView) {
        this.iAuditView = iAuctionView;
        this.dAuditModel = new DAuditModel();
    }


    public void getDAuditList(final int auditstatus,final int shopid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                iAuditView.getAuditView(dAuditModel.GetAuditList(auditstatus,shopid));
            }
        }).start();


    }
}
