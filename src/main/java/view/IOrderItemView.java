/*
 * Delivers a list of OrderItemClass objects to the implementing view.
 */
package view;

import enty.OrderItemClass;

import java.util.List;

public interface IOrderItemView {

    void GetOrderItemList(List<OrderItemClass> orderItemClasses);
}
