/*
 * Holds a buyer's custom-made demand as the seller sees it, as plain fields, each with a getter
 * and setter. It implements Serializable, and all its fields are primitives or strings, so the
 * whole object is written out together.
 */
package enty.seller;

import java.io.Serializable;

/**
 * A buyer's custom-made demand as the seller sees it.
 */
public class SDemandOrederModel implements Serializable {
    /**
     * customid is an int and userid is a long.
     */
    private int customid;
    private long userid;
    private String typename;
    private String info;
    private String linkphone;
    private String customphoto;
    /**
     * Kept as text; any parsing into a date is left to the caller.
     */
    private String customdate;
    /**
     * A double, and 0 until set.
     */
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

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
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

    public String getCustomdate() {
        return customdate;
    }

    public void setCustomdate(String customdate) {
        this.customdate = customdate;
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
