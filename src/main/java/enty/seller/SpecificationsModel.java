/*
 * Describes one product specification: its name, selling price, cost price and stock.
 */
package enty.seller;

public class SpecificationsModel {
    public String specname;//规格名
    /**
     * No check keeps mallprice at or above costprice, or keeps stock non-negative; every value is
     * stored as given.
     */
    public double mallprice;//规格价格
    public double costprice;//成本价
    public int stock;//库存

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public double getMallprice() {
        return mallprice;
    }

    public void setMallprice(double mallprice) {
        this.mallprice = mallprice;
    }

    public double getCostprice() {
        return costprice;
    }

    public void setCostprice(double costprice) {
        this.costprice = costprice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
