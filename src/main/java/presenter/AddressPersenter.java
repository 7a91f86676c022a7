package presenter;

import model.IAddressDAL;
import model.impl.AddressDAL;

import view.IAddressView;

/**
 * 收货地址 presenter: adds (PostAddress, msid = user id) or edits (PutAddress, msid = ship id) an
 * address. The view callback runs on the worker thread.
 */
public class AddressPersenter {
    private IAddressView iAddressView;
    private IAddressDAL iAddressDAL;

    public AddressPersenter(IAddressView iAddressView) {
        this.iAddressView = iAddressView;
        this.iAddressDAL = new AddressDAL();
    }

    public void PostAddress(final long memberid, final int regionid, final String address, final String shipto, final String telephone, final Boolean isdef) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iAddressView.PostAddress(iAddressDAL.PostAddress(memberid, regionid, address, shipto, telephone, isdef));
            }
        }.start();
    }

    public void PutAddress(final long shipid, final int regionid, final String address, final String shipto, final String telephone, final Boolean isdef) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iAddressView.PutAddress(iAddressDAL.PutAddress(shipid, regionid, address, shipto, telephone, isdef));
            }
        }.start();
    }
}
