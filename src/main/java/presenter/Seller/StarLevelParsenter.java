/*
 * Loads a shop's star level on a worker thread through StarLevelDAl and passes the result to
 * IStarLevelView.getStarLevel.
 */
package presenter.Seller;

import model.Seller.IStarLevelDAL;
import model.impl.Seller.StarLevelDAl;

import view.seller.IStarLevelView;

public class StarLevelParsenter {
    private IStarLevelDAL iStarLevelDAL = new StarLevelDAl();
    private IStarLevelView iStarLevelView;

    public StarLevelParsenter(IStarLevelView iStarLevelView) {
        this.iStarLevelView = iStarLevelView;
    }
    /**
     * The DAL receives userid before shopid, the reverse of this method's parameter order, plus a
     * fixed string argument.
     */
    public void getStarLevelEntity(final long shopid,final long userid){
        new Thread(){
            @Override
            public void run() {
                iStarLevelView.getStarLevel(iStarLevelDAL.getShopStarLevel(userid, shopid,"a"));
            }
        }.start();
    }
}
