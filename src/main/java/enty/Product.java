/*
 * Groups an order's product lines under one shop: shopid and shopname identify the shop, list
 * holds its OrderList lines.
 */
package enty;

import java.util.List;

/**
 * The products of an order, with the shop they come from.
 */
public class Product {
    private long shopid;
    private String shopname;
    private List<OrderList> list;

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

    /**
     * Returns the stored list itself; it is null until setList is called.
     */
    public List<OrderList> getList() {
        return list;
    }

    public void setList(List<OrderList> list) {
        this.list = list;
    }
}
