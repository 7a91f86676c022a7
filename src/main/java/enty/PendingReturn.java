/*
 * Holds one pending return as a plain data carrier with no logic beyond storing and handing back
 * values. Most fields are public and also have getters and setters, so a value can be changed
 * either way and both paths reach the same field. refundmode, refundreson, shipname and shipnumber
 * are private and reachable only through their accessors. Nothing is validated, and a new instance
 * starts with zero numbers and null strings.
 */
package enty;

public class PendingReturn {
    /**
     * Private, unlike most fields here; an instance on which setRefundmode was never called
     * reports 0.
     */
    private int refundmode;
    private String refundreson;
    /**
     * Public, so callers can assign it directly and skip setOrderid; getOrderid then returns that
     * assigned value, since it reads the same field.
     */
    public long orderid;
    public long refundid;
    public long productid;
    public String name;
    public String image;
    public String username;
    /**
     * Held as a double, so amounts go through binary floating point; a value such as 0.1 is stored
     * approximately.
     */
    public double amount;
    public long num;
    public String shipstate;
    /**
     * The date is kept as free text; no format is checked or parsed here.
     */
    public String date;
    /**
     * auditstatus and managestatus are plain ints with no allowed range enforced; any int is
     * stored as given.
     */
    public int auditstatus;
    public String audittext;
    public int managestatus;
    public String managetext;
    /**
     * Private like refundmode, so shipname and shipnumber can only be reached through their
     * accessors.
     */
    private String shipname;
    private String shipnumber;

    public int getRefundmode() {
        return refundmode;
    }

    public void setRefundmode(int refundmode) {
        this.refundmode = refundmode;
    }

    public String getRefundreson() {
        return refundreson;
    }

    public void setRefundreson(String refundreson) {
        this.refundreson = refundreson;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public long getRefundid() {
        return refundid;
    }

    public void setRefundid(long refundid) {
        this.refundid = refundid;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getShipstate() {
        return shipstate;
    }

    public void setShipstate(String shipstate) {
        this.shipstate = shipstate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAuditstatus() {
        return auditstatus;
    }

    public void setAuditstatus(int auditstatus) {
        this.auditstatus = auditstatus;
    }

    public String getAudittext() {
        return audittext;
    }

    public void setAudittext(String audittext) {
        this.audittext = audittext;
    }

    public int getManagestatus() {
        return managestatus;
    }

    public void setManagestatus(int managestatus) {
        this.managestatus = managestatus;
    }

    public String getManagetext() {
        return managetext;
    }

    public void setManagetext(String managetext) {
        this.managetext = managetext;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getShipnumber() {
        return shipnumber;
    }

    public void setShipnumber(String shipnumber) {
        this.shipnumber = shipnumber;
    }


}
