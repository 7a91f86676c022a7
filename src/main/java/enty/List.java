package enty;

/**
 * The cart items of one shop. Named List as in the API; java.util.List is written out in full
 * here.
 */
public class List {
    private long shopid;
    private String shopname;
    private double amount;
    private java.util.List<Listlist> list;

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public java.util.List<Listlist> getList() {
        return list;
    }

    public void setList(java.util.List<Listlist> list) {
        this.list = list;
    }
}
