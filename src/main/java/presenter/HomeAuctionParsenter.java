package presenter;

import model.IProductInformationModel;
import model.IUserAuctionDAL;
import model.impl.DAuctionModel;
import model.impl.ProductInformationModel;

import view.IHomeAuctionView;

/**
 * 竞拍 presenter: auction lists, an auction's detail, bidding and adding it to the favorites
 * (tags 3). Callbacks run on the worker thread.
 */
public class HomeAuctionParsenter {
    private IHomeAuctionView iHomeAuctionView;
    private IUserAuctionDAL iUserAuctionDAL;
    private IProductInformationModel iProductInformationModel;

    public HomeAuctionParsenter(IHomeAuctionView iHomeAuctionView) {
        this.iHomeAuctionView = iHomeAuctionView;
        this.iUserAuctionDAL = new DAuctionModel();
        this.iProductInformationModel = new ProductInformationModel();
    }

    /**
     * status, categoryid and shopid go out as auctionstatus, categoryid and shopid (DAuctionModel).
     */
    public void GetHomeAuctions(final long status, final long categoryid, final int shopid, final String keywords) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iHomeAuctionView.GetHomeAuctionList(iUserAuctionDAL.GetHomeAuctionLists(status, categoryid, shopid, keywords));
            }
        }.start();
    }

    /**
     * type 1 商品竞拍, 2 广告位竞拍.
     */
    public void GetAuctionDetailInfo(final int auctionid, final int type) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iHomeAuctionView.GetAuctionDetail(iUserAuctionDAL.GetAuctionDetail(auctionid, type));
            }
        }.start();
    }

    public void PutOffer(final int auctionid, final long userid, final double money, final long shopid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iHomeAuctionView.PutOffer(iUserAuctionDAL.PutOffer(auctionid, userid, money, shopid));
            }
        }.start();
    }

    /**
     * Same call as the product page's favorite, with tags 3 for an auction.
     */
    public void AddFavorites(final long productid, final long userid, final int tags) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iHomeAuctionView.AddFavoite(iProductInformationModel.AddFavorites(userid, productid, tags));
            }
        }.start();
    }
}
