/*
 * Minimal product card: id, name, image and price, with no stock or spec fields, for lists where
 * only these four values are shown.
 */
package enty;

/**
 * One product of a product list or of a store page.
 */
public class Products {
    private long productid;
    private String name;
    private String image;
    private double price;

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
     * Price is a double with no currency or rounding rule attached.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
