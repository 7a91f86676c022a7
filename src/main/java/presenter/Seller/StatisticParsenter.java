/*
 * Fetches a shop's statistics on a background thread through StatisticDAL. The result is handed to
 * IStaictisView.GetStaticModel from that worker thread.
 */
package presenter.Seller;

import model.Seller.IStaictisDAL;
import model.impl.Seller.StatisticDAL;

import view.seller.IStaictisView;

public class StatisticParsenter {

    private IStaictisDAL iStaictisDAL = new StatisticDAL();
    private IStaictisView iStaictisView;

    public StatisticParsenter(IStaictisView iStaictisView) {
        this.iStaictisView = iStaictisView;
    }
    public  void  GetStatictis(final long shopid){
        new Thread(){
            @Override
            public void run() {
                iStaictisView.GetStaticModel(iStaictisDAL.getStatistics(shopid));
            }
        }.start();
    }
}
