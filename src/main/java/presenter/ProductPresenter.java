/*
 * Requests one page of products filtered by category, keywords, region and shop and sorted by
 * orderkey and ordertype. The model call runs on a new thread, and its result goes to the view's
 * adapter setter from there.
 */
package presenter;

import model.IProductModel;
import model.impl.ProductModel;

import view.IProductView;

public class ProductPresenter {
    private IProductView iProductView;
    private IProductModel iProductModel;
    public ProductPresenter(IProductView iProductView) {
        this.iProductView = iProductView;
        iProductModel=new ProductModel();
    }

    public void getProductList(final long categoryid, final int page, final int rows, final String keywords, final int orderkey, final int ordertype, final int regionid,final int shopid) {
        new Thread() {
            @Override
            public void run() {
                iProductView.setProductAdapter(iProductModel.getProducts(categoryid, page, rows, keywords, orderkey, ordertype, regionid, shopid));
            }
        }.start();
    }


}
