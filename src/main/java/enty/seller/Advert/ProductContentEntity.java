/*
 * Holds one item an advert can point to as plain fields, each with a getter and setter, with no
 * checks.
 */
package enty.seller.Advert;

/**
 * An item (product, article, auction) that an advert can point to.
 */
public class ProductContentEntity {
    /**
     * Named in snake case, as are its accessors getItem_id and setItem_id.
     */
    private long item_id;
    private String title;
    private String pic;
    /**
     * A double, and 0 until set.
     */
    private double price;

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
