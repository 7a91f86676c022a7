/*
 * Fetches a shop's freight entries on a new thread using the concrete FreightDAL. The result is
 * delivered to IFreightView.GetFreights from that worker thread.
 */
package presenter.Seller;

import model.impl.Seller.FreightDAL;

import view.seller.IFreightView;

public class FregihtParsenter {
    private FreightDAL freightDAL = new FreightDAL();
    private IFreightView iFreightView;

    public FregihtParsenter(IFreightView iFreightView) {
        this.iFreightView = iFreightView;
    }
    public void GetFreights(final long shopid){
        new Thread(){
            @Override
            public void run() {
             iFreightView.GetFreights(freightDAL.GetFregiths(shopid));
            }
        }.start();
    }
}
