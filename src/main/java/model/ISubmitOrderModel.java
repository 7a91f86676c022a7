/*
 * Declares order submission calls. toSubmitOrders and MakeOrders both return SubmitOrders built
 * from product, coupon and invoice choices, and MakeOrders also takes payment, address, rebate
 * score and total. getSubmitOrderDeatils reads the details for a product and SKU.
 */
package model;

import enty.SubmitOrderDetails;
import enty.SubmitOrders;

/**
 * model接口
 */
public interface ISubmitOrderModel {
    /**
     * 取提交订单的地址
     */
    public SubmitOrders toSubmitOrders(long userid, String productId, long skuId, String recevieName, int attrId, String memo, String couponid, String invoiceid, int productNum,int buytype);
    public SubmitOrderDetails getSubmitOrderDeatils(long productId, String skuId);
    public SubmitOrders MakeOrders(long productId, String productnum, long userid, String orderno, int cartId, String remark, String invoiceId, String couponId,int paymentId,int addressId,int paytype,int rebateScore,double total);



}
