/*
 * Holds one paid advert slot of a seller as plain fields, each with a getter and setter. It
 * implements Serializable, and all its fields are primitives or strings, so the whole object is
 * written out together. The numeric status and its display text orderStatusName are set
 * separately, and nothing here keeps them in step.
 */
package enty.seller.Advert;

import java.io.Serializable;

/**
 * A paid advert slot of a seller. status 5 = paid, ready to fill.
 */
public class AdvertOrderEntity implements Serializable {
    /**
     * id is an int and orderId is a long; they are separate values, not two forms of one.
     */
    private int id;
    private long orderId;
    private String name;
    private String image;
    /**
     * A double, so it may carry binary rounding; round it when showing it.
     */
    private double money;
    /**
     * Only the value 5 has a meaning given here; other values have none in this class.
     */
    private int status;
    private String orderStatusName;
    // 第几号广告位
    private int sort;
    /**
     * typeId and typeId2 are two independent ints; nothing here ties one to the other.
     */
    private int typeId;
    private int typeId2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId2() {
        return typeId2;
    }

    public void setTypeId2(int typeId2) {
        this.typeId2 = typeId2;
    }
}
