/*
 * Describes one line of an order: the parent OrderId, the item's own id, the product name, the
 * unit and line total prices, the freight and the quantity. All fields are public with matching
 * accessors and start at 0 or null.
 */
package enty.seller;

public class OrderItemEntity {
    public long OrderId;
    public long OrderItemId;//订单子项id
    public String ProductName;//产品名称
    public double ProductUnitPrice;//产品单价
    /**
     * Nothing here derives the total from ProductUnitPrice and Number, so the values can disagree;
     * a line of 3 at 12.5 holds 37.5 only if the filler sets it that way.
     */
    public double ProductTotalPrice;//子项总价
    /**
     * Freight sits beside the prices, and this class does not add it to ProductTotalPrice.
     */
    public double Freight;
    public long Number;//子项数量

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public long getOrderItemId() {
        return OrderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        OrderItemId = orderItemId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public double getProductUnitPrice() {
        return ProductUnitPrice;
    }

    public void setProductUnitPrice(double productUnitPrice) {
        ProductUnitPrice = productUnitPrice;
    }

    public double getProductTotalPrice() {
        return ProductTotalPrice;
    }

    public void setProductTotalPrice(double productTotalPrice) {
        ProductTotalPrice = productTotalPrice;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public long getNumber() {
        return Number;
    }

    public void setNumber(long number) {
        Number = number;
    }
}
