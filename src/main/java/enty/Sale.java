/*
 * Holds a seller's view of one product: id, name, image and price, plus sales count, favourite
 * count, stock and the listing date as an unparsed string.
 */
package enty;

/**
 * One product of a seller's product list.
 */
public class Sale {
    private long productid;
    private String name;
    private String image;
    private double price;
    // 销量
    private int salecount;
    // 收藏
    private int favcount;
    // 库存
    private int stock;
    // 上架时间
    private String date;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Counts are ints and unchecked; a value below zero is stored as given.
     */
    public int getSalecount() {
        return salecount;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    public int getFavcount() {
        return favcount;
    }

    public void setFavcount(int favcount) {
        this.favcount = favcount;
    }

    /**
     * Stock is kept apart from salecount; neither is derived from the other here.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * The date stays text, so sorting by it compares strings, not times.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
