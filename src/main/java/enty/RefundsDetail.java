/*
 * Collects the details of one refund: counts, the people and accounts involved, a reason, an
 * amount, a return flag and five RefundList slots named manager, sellerrevice, buyer, seller and
 * defa. Each slot is set and returned as a separate object reference. No slot is filled or derived
 * from another here.
 */
package enty;

public class RefundsDetail {
    private int returnnum;
    private String person;
    private String refundaccount;
    private String payeeacount;
    private String reason;
    /**
     * Each of these five references is null until its setter runs, so a reader must handle a slot
     * that was never set.
     */
    private RefundList manager;
    private RefundList sellerrevice;
    private RefundList buyer;
    private RefundList seller;
    private RefundList defa;
    /**
     * Read through isreturn(); false on a new instance.
     */
    private boolean isreturn;
    /**
     * A double amount, unlike the int returnnum above; the two are set separately and never
     * checked against each other.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isreturn() {
        return isreturn;
    }

    public void setIsreturn(boolean isreturn) {
        this.isreturn = isreturn;
    }

    public int getReturnnum() {
        return returnnum;
    }

    public void setReturnnum(int returnnum) {
        this.returnnum = returnnum;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getRefundaccount() {
        return refundaccount;
    }

    public void setRefundaccount(String refundaccount) {
        this.refundaccount = refundaccount;
    }

    public String getPayeeacount() {
        return payeeacount;
    }

    public void setPayeeacount(String payeeacount) {
        this.payeeacount = payeeacount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public RefundList getManager() {
        return manager;
    }

    public void setManager(RefundList manager) {
        this.manager = manager;
    }

    public RefundList getSellerrevice() {
        return sellerrevice;
    }

    public void setSellerrevice(RefundList sellerrevice) {
        this.sellerrevice = sellerrevice;
    }

    public RefundList getBuyer() {
        return buyer;
    }

    public void setBuyer(RefundList buyer) {
        this.buyer = buyer;
    }

    public RefundList getSeller() {
        return seller;
    }

    public void setSeller(RefundList seller) {
        this.seller = seller;
    }

    public RefundList getDefa() {
        return defa;
    }

    public void setDefa(RefundList defa) {
        this.defa = defa;
    }
}
