/*
 * Drives the product detail screen: loading product info, adding to the shopping cart, recording a
 * footprint and a history entry, and adding a favorite. Every method starts its own thread, calls
 * one model method and passes the result to the matching view callback. Calls made together
 * therefore run in parallel, and their callbacks can arrive in any order.
 */
package presenter;

import model.impl.ProductInformationModel;

import view.IProductInformationView;

public class ProductInformationPresenter {

    private IProductInformationView iProductInformationView;

    private ProductInformationModel productInformationModel;

    public ProductInformationPresenter(IProductInformationView iProductInformationView){
        this.iProductInformationView=iProductInformationView;
        productInformationModel=new ProductInformationModel();
    }

    public void getProductInfo(final long productid){
        new Thread(){
            @Override
            public void run() {
                iProductInformationView.getProductinfo(productInformationModel.productinfo(productid));
            }
        }.start();
    }

    public void toAddShopcar(final long productid,final long userid,final long num,final String attrs){
        new Thread(){
            @Override
            public void run() {
                iProductInformationView.addShopcarview(productInformationModel.addShopcar(productid,userid,num,attrs));
            }
        }.start();
    }

    /**
     * Takes the member id first, while AddHistory takes the product id first; each forwards its
     * arguments in its own order.
     */
    public void toAddFoot(final long memberid,final long productid){
        new Thread(){
            @Override
            public void run() {
                iProductInformationView.addFootView(productInformationModel.addFoot(memberid, productid));
            }
        }.start();
    }

    public void AddHistory(final long productid,final long userid){
        new Thread(){
            @Override
            public void run() {
                iProductInformationView.LogProductHistory(productInformationModel.AddProductHistory(productid,userid));
            }
        }.start();
    }

    /**
     * The model's AddFavorites receives userid first and productid second, the reverse of this
     * method's parameters, so keep that mapping if either signature changes.
     */
    public void AddFavorites(final long productid, final long userid, final int tags) {
        new Thread(){
            @Override
            public void run() {
                iProductInformationView.AddFavorites(productInformationModel.AddFavorites(userid, productid, tags));
            }
        }.start();
    }
}
