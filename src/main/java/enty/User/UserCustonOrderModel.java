/*
 * Holds one custom-made order of a buyer as plain fields, each with a getter and setter; nothing
 * here checks or derives a value.
 */
package enty.User;

/**
 * One custom-made order of a buyer.
 */
public class UserCustonOrderModel {
    /**
     * customid is an int while orderid is a long, so they have different ranges.
     */
    private int customid;
    private long orderid;
    private String typename;
    private String info;
    private double price;
    /**
     * A plain int; this class gives no meaning to any value.
     */
    private int status;

    public int getCustomid() {
        return customid;
    }

    public void setCustomid(int customid) {
        this.customid = customid;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
