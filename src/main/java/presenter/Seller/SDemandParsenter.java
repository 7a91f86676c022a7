/*
 * Handles demand lists and price offers for a shop through SDemandModel. Each request runs on its
 * own thread and reports to the matching IDemandView method.
 */
package presenter.Seller;

import model.impl.SDemandModel;

import view.seller.IDemandView;

public class SDemandParsenter {

    private IDemandView iDemandView;
    private SDemandModel sDemandModel;

    public SDemandParsenter(IDemandView iDemandView) {
        this.iDemandView=iDemandView;
        this.sDemandModel=new SDemandModel();
    }

    public  void  getDDemandList(final int shopid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                iDemandView.getDemandView(sDemandModel.GetDemandList(shopid));
            }
        }).start();


    }
    /**
     * Sends a price change with its reason, audit status, custom id and shop id to
     * ModifyOfferPrice. The outcome goes to IDemandView.getPrice.
     */
    public  void  getPrice(final double price,final String reson,final int auditstatus,final int customid,final int shopid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                iDemandView.getPrice(sDemandModel.ModifyOfferPrice(price,reson,auditstatus,customid,shopid));
            }
        }).start();


    }

}
