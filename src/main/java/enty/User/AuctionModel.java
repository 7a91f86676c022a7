/*
 * Holds one auction entry as plain fields, each with a getter and setter; nothing here validates
 * or derives a value.
 */
package enty.User;

/**
 * One auction (a buyer's auction, or a tile of the auction home).
 */
public class AuctionModel {
    /**
     * Both ids are int, unlike the long ids of other models, so they hold values up to 2147483647
     * only.
     */
    private int auctionid;
    private int productid;
    private String name;
    private String image;
    // 3 = 已结束
    private int status;
    /**
     * Kept as text; any parsing into a time is left to the caller.
     */
    private String starttime;
    // 规格
    private String attrs;
    // 成交价
    private double price;

    public int getAuctionid() {
        return auctionid;
    }

    public void setAuctionid(int auctionid) {
        this.auctionid = auctionid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
