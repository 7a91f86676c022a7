/*
 * Holds the answer of submitting or paying orders as plain fields, each with a getter and setter;
 * no method checks, derives or changes a value, so whatever is set is read back unchanged. It
 * implements Serializable, so every field it holds (a boolean, numbers, strings and a long array)
 * is written out with the object.
 */
package enty;

import java.io.Serializable;

/**
 * Answer of submitting (or paying) orders: the pay id and amount, the order ids and the
 * delivery contact.
 */
public class SubmitOrders implements Serializable {
    /**
     * Defaults to false until set, so an answer that leaves it out reads as not successful.
     */
    private boolean success;
    private String msg;
    private long payId;
    private String orderName;
    /**
     * Stored as a double, so a sum such as 0.1 + 0.2 reads 0.30000000000000004; round it when
     * showing it.
     */
    private double amount;
    /**
     * The getter returns this same array, not a copy, so a caller that changes an element changes
     * it here too; null until set.
     */
    private long[] orderids;
    private String contactName;
    private String contactPhone;
    private String street;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getPayId() {
        return payId;
    }

    public void setPayId(long payId) {
        this.payId = payId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long[] getOrderids() {
        return orderids;
    }

    public void setOrderids(long[] orderids) {
        this.orderids = orderids;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
