/*
 * Loads a member's order list, confirms receipt of an order and searches order items, each through
 * a model or data layer whose result goes to a view interface. Each constructor fills only the
 * fields its own view needs, so an instance supports only the methods for that view.
 */
package presenter;

import model.IOrderItemDAL;
import model.impl.MyOrderModel;
import model.impl.OrderItemDAL;

import view.IMyOrderView;
import view.IOrderItemView;

/**
 * 我的订单 presenter
 */
public class MyOrderPresenter {

    private MyOrderModel myOrderModel;
    private IMyOrderView iMyOrderView;
    private IOrderItemView iOrderItemView;
    private IOrderItemDAL iOrderItemDAL;
    /**
     * Sets only iMyOrderView and myOrderModel, which getMyOrderCollection and SureReviceGood use.
     */
    public MyOrderPresenter(IMyOrderView iMyOrderView){
        this.iMyOrderView=iMyOrderView;
        myOrderModel=new MyOrderModel();
    }

    /**
     * Sets only iOrderItemView and iOrderItemDAL, which GetOrderItems uses.
     */
    public MyOrderPresenter(IOrderItemView iOrderItemView, boolean flag) {
        this.iOrderItemView=iOrderItemView;
        iOrderItemDAL=new OrderItemDAL();
    }

    public void getMyOrderCollection(final long memberid,final int type,final  int ordertype){
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iMyOrderView.getMyOrderView(myOrderModel.getMyOrder(memberid,type,ordertype));
            }
        }.start();

    }


    public void SureReviceGood(final long orderid, final String username, final String paypwd) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iMyOrderView.SureReviceGood(myOrderModel.SureReciveGood(orderid,username,paypwd));
            }
        }.start();
    }

    /**
     * Because run() is called directly, the caller waits for both the data layer and the view
     * callback, and any exception they throw reaches the caller.
     */
    public void GetOrderItems(final String keywords, final long memberid) {
        // 在调用线程上同步执行
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iOrderItemView.GetOrderItemList(iOrderItemDAL.GetOrderItemList(keywords,memberid));
            }
        }.run();
    }
}
