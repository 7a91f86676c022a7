/*
 * Reads an order's items and changes item prices or order freight through OrderItemDAL. Each
 * request spawns its own thread and reports the DAL result to the matching IOrderItemView callback
 * from that thread.
 */
package presenter.Seller;

import model.Seller.IOrderItemDAL;
import model.impl.Seller.OrderItemDAL;

import view.seller.IOrderItemView;

public class SellerOrderItemParsenter {

    private IOrderItemDAL iOrderItemDAL = new OrderItemDAL();
    private IOrderItemView iOrderItemView;

    public SellerOrderItemParsenter(IOrderItemView iOrderItemView) {
        this.iOrderItemView = iOrderItemView;
    }
    public void  GetOrderItems(final long orderid,final long shopid){
        new Thread(){
            @Override
            public void run() {
                iOrderItemView.GetOrderItems(iOrderItemDAL.GetOrderItem(orderid,shopid));
            }
        }.start();
    }

    /**
     * The discount and user name go to ModifyPrice as given. This method does not check the
     * discount's range or sign.
     */
    public void EditPrice(final long orderItemId,final double discountAmount, final String UserName) {
        new Thread(){
            @Override
            public void run() {
                iOrderItemView.EditPrice(iOrderItemDAL.ModifyPrice(orderItemId, discountAmount, UserName));
            }
        }.start();
    }
    /**
     * This works on the whole order, keyed by orderId, not on a single item. The new freight goes
     * to ModifyFreight unchanged.
     */
    public void EditFreight(final long orderId, final double frieght) {
        new Thread() {

            public void run() {
                iOrderItemView.EditFreight(iOrderItemDAL.ModifyFreight(orderId,frieght));
            }
        }.start();
    }
}
