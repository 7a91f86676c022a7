/*
 * Fetches a shop's information, filtered by keywords and a type id, from the store model on a new
 * thread and gives the result to the view callback on that thread.
 */
package presenter;

import model.impl.StoreInfoModel;

import view.IStoreInfoView;

public class StoreInfoPresenter {
    private IStoreInfoView iStoreInfoView;

    private StoreInfoModel storeInfoModel;

    public StoreInfoPresenter(IStoreInfoView iStoreInfoView){
        this.iStoreInfoView=iStoreInfoView;
        storeInfoModel=new StoreInfoModel();
    }

    public void togetStoreInfoCollection(final long shopid,final String keywords,final int typeid){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iStoreInfoView.getStoreInfoView(storeInfoModel.getStoreInfo(shopid,keywords,typeid));
            }
        }.start();
    }
}
