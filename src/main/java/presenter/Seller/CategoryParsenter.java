/*
 * Loads category lists for a shop on worker threads. GetPtCategorys uses ClassDAL.GetPtCategory
 * and GetShopCategorys uses GetShopAllCategory, and each result goes to its own ICategoryView
 * callback.
 */
package presenter.Seller;

import model.IClassDAL;
import model.impl.ClassDAL;

import view.seller.ICategoryView;

public class CategoryParsenter  {
    private ICategoryView iCategoryView;
    private IClassDAL iClassDAL;
    public CategoryParsenter(ICategoryView iCategoryView) {
        this.iCategoryView = iCategoryView;
        this.iClassDAL = new ClassDAL();
    }
    public void GetPtCategorys(final long shopid){
        new Thread(){
            @Override
            public void run() {
                iCategoryView.GetPtCategorys(iClassDAL.GetPtCategory(shopid));
            }
        }.start();
    }
    /**
     * The two requests run on separate threads, so when both are issued their callbacks can arrive
     * in either order.
     */
    public void GetShopCategorys(final long shopid){
        new Thread(){
            @Override
            public void run() {
                iCategoryView.GetShopCategorys(iClassDAL.GetShopAllCategory(shopid));
            }
        }.start();
    }
}
