/*
 * Serializable record of one order item for the return flow: id, name, image, the refundable
 * amount, whether a return was applied for, and that return's id. All fields are primitives or
 * strings, so Java serialization, for example as a Bundle extra, carries it whole.
 */
package enty;

import java.io.Serializable;

/**
 * One item of an order that can be returned. apply is true once a return exists for it, whose id
 * is refundid.
 */
public class OrderItemClass implements Serializable {
    private long orderitemid;
    private String name;
    private String image;
    // 可退金额
    private double refundamount;
    private boolean apply;
    private long refundid;

    public long getOrderitemid() {
        return orderitemid;
    }

    public void setOrderitemid(long orderitemid) {
        this.orderitemid = orderitemid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(double refundamount) {
        this.refundamount = refundamount;
    }

    /**
     * The getter is named isapply(); read refundid only when it returns true.
     */
    public boolean isapply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public long getRefundid() {
        return refundid;
    }

    public void setRefundid(long refundid) {
        this.refundid = refundid;
    }
}
