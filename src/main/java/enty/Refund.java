/*
 * Groups the values of one refund request: the order and user it belongs to, the refund type,
 * amount and count, contact details, transfer and receiver details, and a refund flag. Every field
 * is private and exposed through a plain getter and setter pair with no checks. A new instance
 * holds zeros, nulls and false until its setters are called.
 */
package enty;

public class Refund {

    private long orderid;
    private int refundtype;
    /**
     * A long, so the amount holds whole units only; a fractional value must be converted by the
     * caller before setRefundamount takes it.
     */
    private long refundamount;
    private String refundresume;
    private long refundnum;
    private String linkname;
    private String linkphone;
    /**
     * The transfer type is a free string, while refundtype above is an int; the two are stored
     * independently.
     */
    private String transfertype;
    private String recivename;
    private String recivenumber;
    private long userid;
    /**
     * Read through isrefund(); false until setIsrefund(true) is called.
     */
    private boolean isrefund;

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public int getRefundtype() {
        return refundtype;
    }

    public void setRefundtype(int refundtype) {
        this.refundtype = refundtype;
    }

    public long getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(long refundamount) {
        this.refundamount = refundamount;
    }

    public String getRefundresume() {
        return refundresume;
    }

    public void setRefundresume(String refundresume) {
        this.refundresume = refundresume;
    }

    public long getRefundnum() {
        return refundnum;
    }

    public void setRefundnum(long refundnum) {
        this.refundnum = refundnum;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getTransfertype() {
        return transfertype;
    }

    public void setTransfertype(String transfertype) {
        this.transfertype = transfertype;
    }

    public String getRecivename() {
        return recivename;
    }

    public void setRecivename(String recivename) {
        this.recivename = recivename;
    }

    public String getRecivenumber() {
        return recivenumber;
    }

    public void setRecivenumber(String recivenumber) {
        this.recivenumber = recivenumber;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public boolean isrefund() {
        return isrefund;
    }

    public void setIsrefund(boolean isrefund) {
        this.isrefund = isrefund;
    }


}
