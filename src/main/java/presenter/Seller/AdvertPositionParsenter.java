/*
 * Loads a shop's advert positions on a background thread through AdvertDataDAL. The list is
 * delivered to IAdvertPositionView.getAdvertPositionList from that worker thread.
 */
package presenter.Seller;

import model.Seller.IAdvertDatADAL;
import model.impl.Seller.AdvertDataDAL;

import view.seller.IAdvertPositionView;

public class AdvertPositionParsenter {

    private IAdvertDatADAL iAdvertDatADAL = new AdvertDataDAL();
    private IAdvertPositionView iAdvertPositionView;

    public AdvertPositionParsenter(IAdvertPositionView iAdvertPositionView) {
        this.iAdvertPositionView = iAdvertPositionView;
    }
    /**
     * Every call starts its own thread, so repeated calls are neither merged nor cancelled, and
     * each one triggers its own callback.
     */
    public void getAdvertPositionList(final long shopid, final int type1, final int type2)
    {
        new Thread(){
            @Override
            public void run() {
                iAdvertPositionView.getAdvertPositionList(iAdvertDatADAL.getAdvertPositionList(shopid, type1, type2));
            }
        }.start();
    }
}
