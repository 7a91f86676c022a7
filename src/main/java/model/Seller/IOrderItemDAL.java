/*
 * Declares listing the order items for a user and shop, and changing an item's price or freight.
 */
package model.Seller;

import enty.Success;
import enty.seller.OrderItemEntity;

import java.util.List;

public interface IOrderItemDAL {

	List<OrderItemEntity> GetOrderItem(long userid, long shopid);

	Success ModifyPrice(long userid, double price, String name);

	Success ModifyFreight(long userid, double price);
}
