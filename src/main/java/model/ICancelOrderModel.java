package model;

import enty.Success;

/**
 * model 取消订单接口层
 */
public interface ICancelOrderModel {
    /**
     * 取消订单
     * @param orderId
     * @param reason
     * @return
     */
    public Success toCancelOrder(long orderId, String reason);
}
