/*
 * Loads and saves a seller's product through EditProductDAL, with each request on its own thread.
 * Details go to GetProductDetails and save results go to EditProductBySeller on IEditProductView.
 */
package presenter.Seller;

import enty.seller.ProductModel;

import model.Seller.IEditProductDAL;
import model.impl.Seller.EditProductDAL;

import view.seller.IEditProductView;

public class EditProductParsenter {

    private IEditProductDAL iEditProductDAL = new EditProductDAL();
    private IEditProductView iEditProductView;

    public EditProductParsenter(IEditProductView iEditProductView) {
        this.iEditProductView = iEditProductView;
    }
    /**
     * The thread captures the ProductModel reference without copying it, so changes the caller
     * makes to the object after this call may be seen by the DAL.
     */
    public void  EditProduct(final ProductModel model){
        new Thread(){
            @Override
            public void run() {
                iEditProductView.EditProductBySeller(iEditProductDAL.EditProducts(model));
            }
        }.start();
    }
    public void GetProductDeatils(final long shopid,final long productid){
        new Thread(){
            @Override
            public void run() {
                iEditProductView.GetProductDetails(iEditProductDAL.GetProductDetails(shopid, productid));
            }
        }.start();
    }
}
