/*
 * Summary of one order for a list row: id, order and finish times as unparsed strings, a cover
 * image, the amount, the item count, and the state as display text rather than a code.
 */
package enty;

/**
 * One order of a buyer's order list (see Order).
 */
public class Data {
    /**
     * Order id as a long; 0 until set.
     */
    private long orderid;
    // 下单时间
    private String orderdate;
    // 完成时间
    private String finishtime;
    // 订单图片
    private String orderimg;
    // 订单金额
    private double amount;
    // 商品件数
    private int ordercount;
    // 订单状态
    private String orderstatename;

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public String getOrderimg() {
        return orderimg;
    }

    public void setOrderimg(String orderimg) {
        this.orderimg = orderimg;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Number of items, held apart from amount; the two are not cross-checked here.
     */
    public int getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    /**
     * The state arrives as a display name, so branching on it means comparing strings.
     */
    public String getOrderstatename() {
        return orderstatename;
    }

    public void setOrderstatename(String orderstatename) {
        this.orderstatename = orderstatename;
    }
}
