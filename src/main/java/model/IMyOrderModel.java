/*
 * Declares paged order lookup by status and shop, and confirming receipt of goods.
 */
package model;

import enty.Order;
import enty.Success;

/**
 * 我的订单
 */
public interface IMyOrderModel {
    public Order getMyOrder(long status,int shopid,int page);

    public Success SureReciveGood(long orderId, String remark, String logsticsCode);
}
