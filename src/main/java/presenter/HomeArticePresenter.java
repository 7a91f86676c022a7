package presenter;

import model.HomeWF.IArticeDAL;
import model.impl.ArticeDAL;

import view.IHomeArticeView;

/**
 * 文章列表 presenter. The request runs on a new thread and the list (null when empty or on
 * failure) reaches the view on that thread.
 */
public class HomeArticePresenter {

    private IHomeArticeView iHomeArticeView;

    private IArticeDAL iArticeDAL;

    public HomeArticePresenter(IHomeArticeView iHomeArticeView) {
        this.iHomeArticeView = iHomeArticeView;
        this.iArticeDAL = new ArticeDAL();
    }

    public void GetArticeAndAdvert(final int categoryid, final String keywords) {
        new Thread() {
            @Override
            public void run() {
                iHomeArticeView.GetArticeAndAdvert(iArticeDAL.GetArticeAndAdvertByCategoryId(categoryid, keywords));
            }
        }.start();
    }
}
