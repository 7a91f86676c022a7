/*
 * Loads a shop's categories for the product edit screen through ProductDAL on a worker thread. The
 * result goes to IEditProductView.GetShopCategory.
 */
package presenter.Seller;

import model.Seller.IProductDAL;
import model.impl.Seller.ProductDAL;

import view.seller.IEditProductView;

public class SellerEditProductParsenter {

    private IEditProductView iEditProductView;
    private IProductDAL iProductDAL;

    public SellerEditProductParsenter(IEditProductView iEditProductView) {
        this.iEditProductView = iEditProductView;
        this.iProductDAL = new ProductDAL();
    }

    /**
     * act is forwarded unchanged alongside shopid to GetShopCategotys, which decides what it
     * selects.
     */
    public  void GetShopCategorys(final long shopid, final  int act){
        new Thread(){
            @Override
            public void run() {
                iEditProductView.GetShopCategory(iProductDAL.GetShopCategotys(shopid, act));
            }
        }.start();
    }
}
