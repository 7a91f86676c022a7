/*
 * Holds one custom-made demand of a buyer as plain fields, each with a getter and setter. It
 * implements Serializable, and since every field is a primitive or a string, the whole object is
 * written out with no extra work. No method checks a value or keeps fields in step, such as status
 * and orderid.
 */
package enty.User;

import java.io.Serializable;

/**
 * One custom-made demand of a buyer; orderid is 0 until an order is made from it.
 */
public class customlist implements Serializable {
    /**
     * customid and productid are int, while userid and orderid are long, so the ids have different
     * ranges.
     */
    private int customid;
    private long userid;
    private int productid;
    private String typename;
    private String info;
    /**
     * Kept as free text; nothing here checks the phone format.
     */
    private String linkphone;
    /**
     * A string, null when the demand carries no photo.
     */
    private String customphoto;
    // 规格
    private String attrs;
    /**
     * A double, and 0 until a price is set.
     */
    private double price;
    // 1 = 可下单
    private int status;
    private long orderid;

    public int getCustomid() {
        return customid;
    }

    public void setCustomid(int customid) {
        this.customid = customid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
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

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getCustomphoto() {
        return customphoto;
    }

    public void setCustomphoto(String customphoto) {
        this.customphoto = customphoto;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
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

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }
}
