/*
 * Fetches a shop's customers on a new thread through CustomerDAL. The result is handed to
 * ICustomerView.GetCustomers on that worker thread.
 */
package presenter.Seller;

import model.Seller.ICustomerDAL;
import model.impl.Seller.CustomerDAL;

import view.seller.ICustomerView;

public class SellerCustomerParsenter {
    private ICustomerDAL iCustomerDAL = new CustomerDAL();
    private ICustomerView iCustomerView;

    public SellerCustomerParsenter(ICustomerView iCustomerView) {
        this.iCustomerView = iCustomerView;
    }
    public void GetCustomers(final long shopid){
        new Thread(){
            @Override
            public void run() {
                iCustomerView.GetCustomers(iCustomerDAL.GetCustomers(shopid));
            }
        }.start();
    }
}
