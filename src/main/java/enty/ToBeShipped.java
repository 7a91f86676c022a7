/*
 * Holds one row of a seller's order list as plain fields, each with a getter and setter, with no
 * checks or derived values. Date and status arrive as strings, so any parsing or mapping to
 * display text is left to the code that reads them.
 */
package enty;

/**
 * One order of a seller's order list.
 */
public class ToBeShipped {
    /**
     * A long, and 0 until set.
     */
    private long orderId;
    private String orderDate;
    // 商品件数
    private int orderNum;
    /**
     * Kept as text, so nothing here compares it against fixed status values.
     */
    private String orderStatus;
    private String productImage;
    private String userName;
    /**
     * Stored as a double, so it may carry binary rounding; round it before showing it.
     */
    private double totalPrice;
    // 物流公司
    private String shipType;
    // 物流单号
    private String shipNumber;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShipType() {
        return shipType;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
    }

    public String getShipNumber() {
        return shipNumber;
    }

    public void setShipNumber(String shipNumber) {
        this.shipNumber = shipNumber;
    }
}
