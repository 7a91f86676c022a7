/*
 * Lists a member's receiving addresses and deletes one by shipping id. Each call runs the address
 * model on a new thread and passes its result to the view from there.
 */
package presenter;

import model.impl.ReciveAddressModel;

import view.IReciveAddressView;

public class ReciveAddressPresenter {

    private IReciveAddressView iReciveAddressView;

    private ReciveAddressModel reciveAddressModel;

    public ReciveAddressPresenter(IReciveAddressView iReciveAddressView){
        this.iReciveAddressView=iReciveAddressView;
        reciveAddressModel=new ReciveAddressModel();
    }

    public void getReciveAddressCollection(final long memberid){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iReciveAddressView.getReciveAddress(reciveAddressModel.getReciveAddress(memberid));
            }
        }.start();
    }

    /**
     * Deleting does not reload the list, and a following getReciveAddressCollection call runs on
     * its own thread, so the two may finish in either order.
     */
    public void DeleteAddress(final long shipid, final long memberid) {

        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iReciveAddressView.DeleteAddress(reciveAddressModel.DeleteAddress(shipid, memberid));

            }
        }.start();

    }
}
