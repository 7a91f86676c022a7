/*
 * Callback interface that delivers order item lists and the Success results of editing price or
 * freight.
 */
package view.seller;

import enty.Success;
import enty.seller.OrderItemEntity;

import java.util.List;

/**
 * 卖家接口
 */
public interface IOrderItemView {

    /**
     * 获取该用户的订单详细列表信息
     * @param orderItemEntityList
     */
    void GetOrderItems(List<OrderItemEntity> orderItemEntityList);

    /**
     * Both edit callbacks carry only a Success object, not an updated item.
     */
    void EditPrice(Success success);
    void EditFreight(Success success);

}
