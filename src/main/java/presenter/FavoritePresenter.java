/*
 * Reads and deletes a user's favourites through BuyerFavorite, each call on its own thread; the
 * list goes to setFavoriteAdapter and the delete result to DeleteFavorite. The two operations are
 * not ordered against each other, so a reload started right after a delete may finish first.
 */
package presenter;

import model.IBuyerFavorite;
import model.impl.BuyerFavorite;

import view.IFavoreiteView;

/**
 * 我的收藏 presenter: the list and removing some. Callbacks run on the worker thread.
 */
public class FavoritePresenter {
    private IFavoreiteView iFavoreiteView;
    private IBuyerFavorite iBuyerFavorite;

    public FavoritePresenter(IFavoreiteView iFavoreiteView) {
        this.iFavoreiteView = iFavoreiteView;
        this.iBuyerFavorite = new BuyerFavorite();
    }

    /**
     * method is handed to GetLists unchanged; the presenter does not interpret it.
     */
    public void getFavoriteList(final long userid, final String method) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iFavoreiteView.setFavoriteAdapter(iBuyerFavorite.GetLists(userid, method));
            }
        }.start();
    }

    /**
     * productids is one string passed as it is, so any joining of several ids happens in the
     * caller.
     */
    public void DeleteFavorites(final String productids, final long userid) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iFavoreiteView.DeleteFavorite(iBuyerFavorite.DeleteFavorites(productids, userid));
            }
        }.start();
    }
}
