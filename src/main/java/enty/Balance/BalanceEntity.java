/*
 * Wraps an account balance reply: user and shop ids, a list of capital entries, a result string, a
 * success flag and a BalanceView of totals. Fields are private and reached only through the
 * accessors.
 */
package enty.Balance;

import java.util.List;

public class BalanceEntity {
    private List<CapitalsEntity> capitals;
    private long userid;
    private long shopid;
    private String result;
    /**
     * Spelled sucess; the accessors isSucess and setSucess follow that spelling, which is the
     * property name a bean-based mapper would use.
     */
    private boolean sucess;
    private BalanceView balance;

    public List<CapitalsEntity> getCapitals() {
        return capitals;
    }

    public void setCapitals(List<CapitalsEntity> capitals) {
        this.capitals = capitals;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public BalanceView getBalance() {
        return balance;
    }

    public void setBalance(BalanceView balance) {
        this.balance = balance;
    }
}
