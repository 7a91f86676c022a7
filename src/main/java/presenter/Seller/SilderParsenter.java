/*
 * Fetches a shop's slider entries on a new thread through SilderDAL. The result is delivered to
 * ISilderView.GetSilders from that worker thread.
 */
package presenter.Seller;

import model.Seller.ISilderDAL;
import model.impl.Seller.SilderDAL;

import view.seller.ISilderView;

public class SilderParsenter {
    private ISilderDAL iSilderDAL = new SilderDAL();
    private ISilderView iSilderView;

    public SilderParsenter(ISilderView iSilderView) {
        this.iSilderView = iSilderView;
    }
    public  void  GetSilders(final long shopid){
        new Thread(){
            @Override
            public void run() {
                iSilderView.GetSilders(iSilderDAL.GetSilders(shopid));
            }
        }.start();
    }
}
