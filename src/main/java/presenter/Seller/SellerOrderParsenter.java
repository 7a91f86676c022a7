/*
 * Covers the seller's order actions through OrderDAL: listing, cancelling, shipping, price and
 * freight changes, and deposit payment. Every method starts a new thread, makes one DAL call, and
 * passes its result to the matching IOrderView callback on that thread. Concurrent calls are not
 * ordered against each other.
 */
package presenter.Seller;

import model.Seller.IOrderDAL;
import model.impl.Seller.OrderDAL;

import view.seller.IOrderView;

public class SellerOrderParsenter {

    private IOrderDAL iOrderDAL = new OrderDAL();
    private IOrderView iOrderView;

    public SellerOrderParsenter(IOrderView iOrderView) {
        this.iOrderView = iOrderView;
    }
    public  void GetOrders(final long shopid, final int auditstatus, final int ordertype)
    {
        new Thread(){
            @Override
            public void run() {
                iOrderView.GetOrders(iOrderDAL.GetSellerOrders(shopid,auditstatus,ordertype));
            }
        }.start();
    }
    /**
     * The cancellation reason and user name go to the DAL with the shop id, and the result is
     * reported through IOrderView.CancelOrder.
     */
    public  void CancelOrder(final long shopid, final String username, final String Reson)
    {
        new Thread(){
            @Override
            public void run() {
                iOrderView.CancelOrder(iOrderDAL.CancelOrder(shopid,username,Reson));
            }
        }.start();
    }
    /**
     * Order ids, company names and ship numbers are forwarded as three separate strings with the
     * seller name. This method does not split, pair or check them.
     */
    public  void SendGoods(final String orderids, final String companynames, final String shipnumbers, final String SellerName)
    {
        new Thread(){
            @Override
            public void run() {
                iOrderView.SendGoods(iOrderDAL.SendGoods(orderids, companynames, shipnumbers, SellerName));
            }
        }.start();
    }
    /**
     * The price change goes through IOrderDAL and the IOrderView callback.
     * SellerOrderItemParsenter.EditPrice makes a similar change through IOrderItemDAL instead.
     */
    public  void ModifyPrice(final long orderItemId, final double discountAmount, final String UserName)
    {
        new Thread(){
            @Override
            public void run() {
                iOrderView.ModifyPrice(iOrderDAL.ModifyPrice(orderItemId, discountAmount, UserName));
            }
        }.start();
    }
    public  void ModifyShipFrieght(final long orderId, final double frieght)
    {
        new Thread(){
            @Override
            public void run() {
                iOrderView.ModifyFreight(iOrderDAL.ModifyShipFrieght(orderId, frieght));
            }
        }.start();
    }

    /**
     * orderid, price, shopid and paypwd are passed unchanged to PayDesopit, and the result is
     * reported through IOrderView.JiaoNaDesopit.
     */
    public void PayOrderDesopit(final long orderid, final double price,long shopid,String paypwd) {
        new Thread() {
            @Override
            public void run() {
                iOrderView.JiaoNaDesopit(iOrderDAL.PayDesopit(orderid,price,shopid,paypwd));
            }
        }.start();
    }
}
