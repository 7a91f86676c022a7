/*
 * Bundles what an order submission needs: a deposit amount, shipping info, points, balance, coupon
 * list and cart. Each is a private field with a getter and setter that only read or assign it.
 */
package enty;

import java.util.List;

public class SubmitOrderDetails {
    /**
     * 交纳保证金
     */
    private  double amount;

    /**
     * 收货物流
     */
    private Ship shipmodel;

    /**
     * These accessors sit above the field they use; Java allows a field to be declared after the
     * methods that read it.
     */
    public Integralmodel getIntegralmodel() {
        return integralmodel;
    }

    public void setIntegralmodel(Integralmodel integralmodel) {
        this.integralmodel = integralmodel;
    }

    /**
     * 我的积分
     */
    private Integralmodel integralmodel;

    /**
     * 我的余额
     */
    private Capitalmodel capitalmodel;

    /**
     * 我的优惠券
     */
    private List<Couponlist> couponlist;

    /**
     * 购物车
     */
    private ShoppingCar cart;


    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Ship getShipmodel() {
        return shipmodel;
    }

    public void setShipmodel(Ship shipmodel) {
        this.shipmodel = shipmodel;
    }

    public Capitalmodel getCapitalmodel() {
        return capitalmodel;
    }

    public void setCapitalmodel(Capitalmodel capitalmodel) {
        this.capitalmodel = capitalmodel;
    }


    /**
     * Returns the stored list itself, so changes the caller makes affect this object's list; it is
     * null until set.
     */
    public List<Couponlist> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(List<Couponlist> couponlist) {
        this.couponlist = couponlist;
    }

    public ShoppingCar getCart() {
        return cart;
    }

    public void setCart(ShoppingCar cart) {
        this.cart = cart;
    }
}
