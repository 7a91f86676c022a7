package model;

import enty.OrderItemClass;

import java.util.List;

/**
 * Adds a per-order item lookup, keyed by a string order ID, to the generic methods.
 */
public interface IOrderItemDAL extends IInterface<OrderItemClass> {
    /**
     * 获取订单项列表
     * @param orderId  订单号
     * @param userId 用户ID
     * @return
     */
    public List<OrderItemClass> GetOrderItemList(String orderId, long userId);

}
