/*
 * Holds balance totals by category, each a public field with a plain getter and setter.
 */
package enty.Balance;

public class BalanceView {
    /**
     *     Balance: 限制交易资金;
     Frzzbalance: 保证金;
     Waitpay:代付款
     Waitdeliver:待发货
     waitreceipt:待收货
     */
    public double waitpay;
    /**
     * The comment above covers this field and the three that follow, not only waitpay.
     */
    public double waitdeliver;
    public double balance;
    /**
     * Unlike the other four amounts this one is a String, so adding it to them needs parsing
     * first.
     */
    public String frzzbalance;
    public double waitreceipt;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getFrzzbalance() {
        return frzzbalance;
    }

    public void setFrzzbalance(String frzzbalance) {
        this.frzzbalance = frzzbalance;
    }

    public double getWaitpay() {
        return waitpay;
    }

    public void setWaitpay(double waitpay) {
        this.waitpay = waitpay;
    }

    public double getWaitdeliver() {
        return waitdeliver;
    }

    public void setWaitdeliver(double waitdeliver) {
        this.waitdeliver = waitdeliver;
    }

    public double getWaitreceipt() {
        return waitreceipt;
    }

    public void setWaitreceipt(double waitreceipt) {
        this.waitreceipt = waitreceipt;
    }
}
