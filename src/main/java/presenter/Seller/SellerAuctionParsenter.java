/*
 * Submits new auctions for a shop on a background thread through SellerAuctionDAL. The result goes
 * to ISellerAuctionView.AddAuction from that thread.
 */
package presenter.Seller;

import model.Seller.ISellerAuctionDAL;
import model.impl.Seller.SellerAuctionDAL;

import view.seller.ISellerAuctionView;

public class SellerAuctionParsenter {

    private ISellerAuctionDAL iSellerAuctionDAL = new SellerAuctionDAL();
    private ISellerAuctionView iSellerAuctionView;

    public SellerAuctionParsenter(ISellerAuctionView iSellerAuctionView) {
        this.iSellerAuctionView = iSellerAuctionView;
    }
    /**
     * jsondata is passed as a single string with the user and shop ids, and nothing here parses or
     * checks it.
     */
    public void AddAuctions(final String jsondata,final int userid,final int shopid)
    {
        new Thread(){
            @Override
            public void run() {
                iSellerAuctionView.AddAuction(iSellerAuctionDAL.AddAuctions(jsondata,userid,shopid));
            }
        }.start();
    }

}
