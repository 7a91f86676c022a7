/*
 * One class serves two screens: order-detail lookup and postal tracking lookup. Each lookup runs
 * on its own background thread and delivers the model result to the view for that screen.
 */
package presenter;

import model.impl.MyOrderDetailsModel;
import model.impl.MyOrderModel;

import view.IMyOrderDetailsView;
import view.IPostalDetailView;

/**
 * 我的订单items的presenter
 */
public class MyOrderDetailsPresenter {
    private MyOrderDetailsModel myOrderDetailsModel;
    private IMyOrderDetailsView iMyOrderDetailsView;
    private IPostalDetailView iPostalDetailView;
    private MyOrderModel myOrderModel;

    /**
     * Only the order-details view and model are set here, so an instance built this way should
     * only call getMyOrderDetailsCollection; the postal fields stay null.
     */
    public MyOrderDetailsPresenter(IMyOrderDetailsView iMyOrderDetailsView){
        this.iMyOrderDetailsView=iMyOrderDetailsView;
        myOrderDetailsModel=new MyOrderDetailsModel();
    }

    /**
     * Only the postal view and order model are set here; calling getMyOrderDetailsCollection on
     * this instance would reach null fields inside the worker thread.
     */
    public MyOrderDetailsPresenter(IPostalDetailView iPostalDetailView){
        this.iPostalDetailView=iPostalDetailView;
        myOrderModel=new MyOrderModel();
    }

    public void getMyOrderDetailsCollection(final long orderids, final long memberid){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iMyOrderDetailsView.getMyOderDetailsView(myOrderDetailsModel.getBuyorderDetails(orderids,memberid));
            }
        }.start();
    }

    public void GetPostalDetail(final String name, final String number) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iPostalDetailView.GetPostalData(myOrderModel.GetPosttalDetail(name,number));
            }
        }.start();
    }
}
