package enty;

/**
 * A buyer's cart: the items grouped by shop, and the total amount.
 */
public class ShoppingCar {
    private long memberid;
    private double amount;
    private java.util.List<List> list;

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }
}
