/*
 * Lists a shop's products and switches their sale state through ProductDAL. Each request runs on
 * its own thread, and its result goes to an IProductView callback on that thread.
 */
package presenter.Seller;

import model.Seller.IProductDAL;
import model.impl.Seller.ProductDAL;

import view.seller.IProductView;

public class SellerProductParsenter {

    private IProductDAL iProductDAL = new ProductDAL();
    private IProductView iProductView;

    public SellerProductParsenter(IProductView iProductView) {
        this.iProductView = iProductView;
    }
    /**
     * The sale status, audit status and shop category id are filters passed straight to
     * GetSellerProducts.
     */
    public  void GetProducts(final long shopid,final int  salestatus ,final int auitstatus,final int shopcategotyid)
    {
        new Thread(){
            @Override
            public void run() {
                iProductView.GetProducts(iProductDAL.GetSellerProducts(shopid, salestatus, auitstatus, shopcategotyid));
            }
        }.start();
    }
    /**
     * productids is a single long, so each call names one product id. The key string is forwarded
     * unchanged.
     */
    public  void  PutSaleOff(final long shopid,final long productids,final String key){
        new Thread(){
            @Override
            public void run() {
                iProductView.SalOff(iProductDAL.PutSaleOff(shopid, productids, key));
            }
        }.start();
    }
    /**
     * The result goes to the view's SalOff callback, the same one PutSaleOff uses, so the view
     * cannot tell from the callback which action produced it.
     */
    public  void  PutSaleOn(final long shopid,final long productids,final String key){
        new Thread(){
            @Override
            public void run() {
                iProductView.SalOff(iProductDAL.PutSaleOn(shopid, productids, key));
            }
        }.start();
    }
}
