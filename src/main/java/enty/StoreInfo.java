/*
 * Holds a shop's summary: a count, a deposit, an id, a name, a description, a star rating, an
 * image, a list of ads and a list of hot products. The two lists are stored and returned by
 * reference, so later changes a caller makes to a passed list show through the getters.
 */
package enty;

public class StoreInfo {
    private int count;
    /**
     * A double, so the deposit can keep fractions, whereas ShopInfoEntity stores Despoit as an
     * int.
     */
    private double desopit;
    /**
     * A long here, while ProductInformation keeps shopid as an int, so copying this value there
     * needs an explicit cast.
     */
    private long shopid;
    private String shopname;
    private String shopdesc;
    private int star;
    private java.util.List<Shopads> shopads;
    private java.util.List<Products> hotlist;
    private String image;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDesopit() {
        return desopit;
    }

    public void setDesopit(double desopit) {
        this.desopit = desopit;
    }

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

    public String getShopdesc() {
        return shopdesc;
    }

    public void setShopdesc(String shopdesc) {
        this.shopdesc = shopdesc;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public java.util.List<Shopads> getShopads() {
        return shopads;
    }

    public void setShopads(java.util.List<Shopads> shopads) {
        this.shopads = shopads;
    }

    public java.util.List<Products> getHotlist() {
        return hotlist;
    }

    public void setHotlist(java.util.List<Products> hotlist) {
        this.hotlist = hotlist;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
