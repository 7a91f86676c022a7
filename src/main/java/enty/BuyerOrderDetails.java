/*
 * Gathers what a buyer's order view needs into one object: ship number and name, gateway order id,
 * pay, ship and receive dates, state name and several amounts, plus references to Invoice, Ship
 * and Product objects. Every member is private behind a getter and setter that store or return the
 * value unchanged. Dates and times are plain strings with no parsing.
 */
package enty;

public class BuyerOrderDetails {
    private String shipnumber;
    private String shipname;

    public String getShipnumber() {
        return shipnumber;
    }

    public void setShipnumber(String shipnumber) {
        this.shipnumber = shipnumber;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getGatewayorderid() {
        return gatewayorderid;
    }

    public void setGatewayorderid(String gatewayorderid) {
        this.gatewayorderid = gatewayorderid;
    }

    /**
     * These three hold references as passed in; a getter returns that same object, so changes made
     * through it show up here, and an unset one is null.
     */
    private Invoice invoice;
    private Ship ship;
    private Product product;
    private String payname;
    private String shipdate;
    private String recivedate;
    /**
     * All four amounts are longs, so any fractional amount has to be scaled to a whole number
     * before it is stored.
     */
    private long amount;
    private String paytime;
    private String gatewayorderid;

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    /**
     * Declared after its accessors; Java field order has no effect on them.
     */
    private long orderid;
    private String orderstatename;
    /**
     * Each starts at 0 until set, and the class does no arithmetic among them: realamount stays 0
     * even after amount is set to 500.
     */
    private long fanamount;
    private long freeamount;
    private long realamount;
    private String orderdate;

    public String getOrderstatename() {
        return orderstatename;
    }

    public void setOrderstatename(String orderstatename) {
        this.orderstatename = orderstatename;
    }

    public Ship getShip() {
        return ship;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getShipdate() {
        return shipdate;
    }

    public void setShipdate(String shipdate) {
        this.shipdate = shipdate;
    }

    public String getRecivedate() {
        return recivedate;
    }

    public void setRecivedate(String recivedate) {
        this.recivedate = recivedate;
    }

    public Invoice getInvoice() {

        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getFanamount() {
        return fanamount;
    }

    public void setFanamount(long fanamount) {
        this.fanamount = fanamount;
    }

    public long getFreeamount() {
        return freeamount;
    }

    public void setFreeamount(long freeamount) {
        this.freeamount = freeamount;
    }

    public long getRealamount() {
        return realamount;
    }

    public void setRealamount(long realamount) {
        this.realamount = realamount;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }


}
