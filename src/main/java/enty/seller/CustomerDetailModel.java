/*
 * Holds one customer's purchase figures as plain values: a last-purchase time string, an average
 * count, the number of kinds bought, the highest single spend and the average spend. No method
 * computes them. avgbuycount and avgamount are doubles so fractional averages fit, while
 * buytypenum is an int.
 */
package enty.seller;

import java.io.Serializable;

public class CustomerDetailModel implements Serializable {
    /**
     * The time is kept as a string, so sorting or comparing it needs parsing elsewhere.
     */
    public String lastbuytime;//最后购买时间
    public double avgbuycount;//均数购买量
    public int buytypenum;//购买的种类数
    public double maxpenamount;//最高一次消费
    public double avgamount;//均数消费

    public String getLastbuytime() {
        return lastbuytime;
    }

    public void setLastbuytime(String lastbuytime) {
        this.lastbuytime = lastbuytime;
    }

    public double getAvgbuycount() {
        return avgbuycount;
    }

    public void setAvgbuycount(double avgbuycount) {
        this.avgbuycount = avgbuycount;
    }

    public int getBuytypenum() {
        return buytypenum;
    }

    public void setBuytypenum(int buytypenum) {
        this.buytypenum = buytypenum;
    }

    public double getMaxpenamount() {
        return maxpenamount;
    }

    public void setMaxpenamount(double maxpenamount) {
        this.maxpenamount = maxpenamount;
    }

    public double getAvgamount() {
        return avgamount;
    }

    public void setAvgamount(double avgamount) {
        this.avgamount = avgamount;
    }
}
