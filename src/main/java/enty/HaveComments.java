/*
 * Holds a commented product: the order id, product name, image and price, plus the comment text
 * and an integer star rating as given.
 */
package enty;

/**
 * One product the buyer has commented on.
 */
public class HaveComments {
    /**
     * Only the order id is kept; this record has no product id.
     */
    private long orderid;
    private String name;
    private String image;
    private double price;
    // 评论内容
    private String content;
    // 星级
    private int star;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stars are an int; 0 is both the default and any zero rating.
     */
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
