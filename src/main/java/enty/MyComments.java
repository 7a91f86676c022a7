/*
 * Holds one product to be commented on: the order id, product name, image and price, plus the
 * selling shop's id, name and image, so a row can show both product and shop.
 */
package enty;

/**
 * One bought product waiting for (or having) the buyer's comment.
 */
public class MyComments {
    private long orderid;
    private String name;
    private String image;
    private double price;
    /**
     * Shop fields sit beside the product fields here instead of in a nested object.
     */
    private long shopid;
    private String shopname;
    private String shopimg;

    /**
     * Order id; 0 until set, the default of a long field.
     */
    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public String getShopimg() {
        return shopimg;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }
}
