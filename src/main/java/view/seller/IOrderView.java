/*
 * Callback interface for seller orders: the order list plus Success results for cancelling,
 * shipping, modifying price or freight, and JiaoNaDesopit.
 */
package view.seller;

import enty.Success;
import enty.ToBeShipped;

import java.util.List;

/**
 * 卖家接口
 */
public interface IOrderView {
    /**
     * 获取订单数据
     * @param sellerRefundOrders
     */
    void GetOrders(List<ToBeShipped> sellerRefundOrders);
    void CancelOrder(Success success);

    void SendGoods(Success success);
    void ModifyPrice(Success success);
    void ModifyFreight(Success success);
    void JiaoNaDesopit(Success success);

}
