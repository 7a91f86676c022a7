/*
 * Connects the seller advert screen to AdvertDAL. Each of the three request methods starts its own
 * thread, makes the blocking DAL call there, and hands the result to the IAdvertView callback on
 * that worker thread rather than on the caller's thread.
 */
package presenter.Seller;

import model.IUserAuctionDAL;
import model.Seller.IAdvertDAL;
import model.impl.DAuctionModel;
import model.impl.Seller.AdvertDAL;

import view.seller.IAdvertView;

public class AdvertParsenter {
    private IAdvertDAL iAdvertDAL = new AdvertDAL();
    private IAdvertView iAdvertView;
    private IUserAuctionDAL iUserAuctionDAL;

    public AdvertParsenter(IAdvertView iAdvertView) {
        this.iAdvertView = iAdvertView;
        this.iUserAuctionDAL = new DAuctionModel();
    }

    public void GetAdvertAuctionIng(final int type1, final int type2) {
        new Thread() {
            @Override
            public void run() {
                iAdvertView.GetAdvertAuctioning(iAdvertDAL.getAdvertAuctioning(type1, type2));
            }
        }.start();
    }

    public void  getAdvertOrderList(final long shopid ) {
        new Thread() {
            @Override
            public void run() {
                iAdvertView.GetAdvertOrderList(iAdvertDAL.getAdvertOrderList( shopid));
            }
        }.start();
    }

    /**
     * The password, user id and order id string go to AdvertDAL.PayAdvertOrder unchanged. If that
     * call throws, the worker thread ends and the view gets no PayAdvertOrder callback.
     */
    public void PayAdvertOrder(final int advertid,final String orderids,final String pwd,final long userid) {
        new Thread() {
            @Override
            public void run() {
                iAdvertView.PayAdvertOrder(iAdvertDAL.PayAdvertOrder(advertid,orderids,pwd,userid));
            }
        }.start();
    }
}
