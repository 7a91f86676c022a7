/*
 * Fetches and posts advert data without blocking the caller. Each public method starts a new
 * thread, calls AdvertDataDAL there, and passes the return value straight to the matching
 * IAdvertDataView method on that worker thread. Calls are independent, so overlapping requests can
 * report back in any order.
 */
package presenter.Seller;

import model.Seller.IAdvertDatADAL;
import model.impl.Seller.AdvertDataDAL;

import view.seller.IAdvertDataView;

public class AdvertDataParsenter {

    private IAdvertDatADAL iAdvertDatADAL = new AdvertDataDAL();
    private IAdvertDataView iAdvertDataView;

    public AdvertDataParsenter(IAdvertDataView iAdvertDataView) {
        this.iAdvertDataView = iAdvertDataView;
    }
    public void GetAdvertDataList(final long shopid,final String type)
    {
        new Thread(){
            @Override
            public void run() {
                iAdvertDataView.GetAdvertDataList(iAdvertDatADAL.getAdvertDataList(shopid,type));
            }
        }.start();
    }
    /**
     * The data string goes to PostAdvert unchanged, and nothing here checks or parses it. If
     * PostAdvert throws, the thread ends and PostAdvertData is never called on the view.
     */
    public void PostAdvertData(final String data)
    {
        new Thread(){
            @Override
            public void run() {
                iAdvertDataView.PostAdvertData(iAdvertDatADAL.PostAdvert(data));
            }
        }.start();
    }
}
