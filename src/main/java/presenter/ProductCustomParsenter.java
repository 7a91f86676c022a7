/*
 * Sends a custom-product request string with a user id to the data layer on a new thread. The data
 * layer's result goes to the view from that thread, and an exception ends the thread without
 * calling the view.
 */
package presenter;

import model.IProductCustomDAL;
import model.impl.ProductCustomDAL;

import view.IProductCustomView;

public class ProductCustomParsenter {

    private IProductCustomDAL iProductCustomDAL;

    private IProductCustomView iProductCustomView;

    public ProductCustomParsenter(IProductCustomView iProductCustomView) {
        iProductCustomDAL=new ProductCustomDAL();

        this.iProductCustomView = iProductCustomView;
    }

    public void PostCustom(final String data, final int userid) {
        new Thread() {
            @Override
            public void run() {
                iProductCustomView.PostCustom(iProductCustomDAL.PostCustom(data, userid));
            }
        }.start();
    }
}
