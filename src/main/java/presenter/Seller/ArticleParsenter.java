/*
 * Serves two separate views: article list editing through ArticleDAL, and article class lookup
 * through ClassDAL. Which group of methods works depends on the constructor used. Every request
 * runs its DAL call on a new thread and then hands the result to the view from that thread.
 */
package presenter.Seller;

import model.IClassDAL;
import model.Seller.IArticleDAL;
import model.impl.ClassDAL;
import model.impl.Seller.ArticleDAL;

import view.seller.IArticleClassView;
import view.seller.IArticleView;

public class ArticleParsenter {

    private IArticleDAL iArticleDAL ;
    private IArticleView iArticleView;
    private IArticleClassView iArticleClassView;
    private IClassDAL iClassDAL;

    /**
     * Sets only the article DAL and view. iClassDAL and iArticleClassView stay null, so
     * GetArticeClass must not be called on an instance built this way.
     */
    public ArticleParsenter(IArticleView iArticleView) {
        this.iArticleDAL = new ArticleDAL();
        this.iArticleView = iArticleView;
    }

    /**
     * Sets only the class DAL and view. getArticleLists, EditArticle and DeleteArtice would
     * dereference null fields on an instance built here.
     */
    public ArticleParsenter(IArticleClassView iArticleClassView) {
        this.iClassDAL = new ClassDAL();
        this.iArticleClassView = iArticleClassView;
    }

    public void getArticleLists(final long shopid, final int typeid) {
        new Thread() {
            @Override
            public void run() {
                iArticleView.GetArticleList(iArticleDAL.getArticlesList(shopid, typeid));
            }
        }.start();
    }


    /**
     * The JSON text is passed through as is, so this method does no validation or serialization of
     * its own.
     */
    public void EditArticle(final String jsondata) {
        new Thread() {
            @Override
            public void run() {
                iArticleView.EditArticle(iArticleDAL.EditArticle(jsondata));
            }
        }.start();
    }
    public void GetArticeClass(){
        new Thread() {
            @Override
            public void run() {
                iArticleClassView.GetArticleClass(iClassDAL.GetArticeClasses());
            }
        }.start();
    }
    public void DeleteArtice(final String ids){
        new Thread() {
            @Override
            public void run() {
                iArticleView.DeleteArtice(iArticleDAL.DeleteArtice(ids));
            }
        }.start();
    }
}
