/*
 * Holds a favourite product's id, name, image, price and spec text (attrs), with a boolean flag
 * for the edit list that starts false.
 */
package enty;

/**
 * One favourite product. ischeck is local state of the edit list, not sent by the API.
 */
public class Favorites {
    private long productid;
    private String name;
    private String image;
    private double price;
    // 规格
    private String attrs;
    private boolean ischeck;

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

    /**
     * Price is a double, so sums of several prices may show binary rounding.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * The getter is spelled IsCheck(), not isIscheck(); callers must use this exact name, paired
     * with setIscheck.
     */
    public boolean IsCheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
