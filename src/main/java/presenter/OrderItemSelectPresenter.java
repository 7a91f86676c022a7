/*
 * Searches order items by keywords for a member through the order-item data layer on a new thread
 * and passes the list to the view. It is the same query that MyOrderPresenter.GetOrderItems runs,
 * but without blocking the caller.
 */
package presenter;

import model.IOrderItemDAL;
import model.impl.OrderItemDAL;

import view.IOrderItemView;

public class OrderItemSelectPresenter {
    private IOrderItemView iOrderItemView;
    private IOrderItemDAL iOrderItemDAL;
    public OrderItemSelectPresenter(IOrderItemView iOrderItemView) {
        this.iOrderItemView=iOrderItemView;
        iOrderItemDAL=new OrderItemDAL();
    }

    public void GetOrderItems(final String keywords, final long memberid) {
        // 在后台线程上异步执行
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iOrderItemView.GetOrderItemList(iOrderItemDAL.GetOrderItemList(keywords,memberid));
            }
        }.start();
    }
}
