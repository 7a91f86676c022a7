/*
 * Holds a shop's current deposit Money, the list of DesipotDetailModel requests and the base
 * deposit the shop should hold. BaseDesipot is private and can be reached only through its
 * accessors. Nothing here compares it with Money, so a shortfall such as 500 − 300 = 200 is left
 * for callers to work out.
 */
package enty.seller;

import java.util.List;

public class DesipotModel {
    public double Money;//保证金
    public List<DesipotDetailModel> Data;//申请列表
    private double BaseDesipot;//本店铺保证金应该有

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public List<DesipotDetailModel> getData() {
        return Data;
    }

    public void setData(List<DesipotDetailModel> data) {
        Data = data;
    }

    public double getBaseDesipot() {
        return BaseDesipot;
    }

    public void setBaseDesipot(double baseDesipot) {
        BaseDesipot = baseDesipot;
    }
}
