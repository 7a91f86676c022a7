/*
 * Holds one past refund entry: refund id, names, store name, state text, audit status and two
 * amounts. Every value is private behind a plain getter and setter, and the class computes
 * nothing, so return_amount is never compared with total_transaction_amount.
 */
package enty;

public class HistoricalReturn {
    /**
     * Both amounts are strings, so comparing them as text puts "100" before "20"; convert them to
     * numbers before sorting or checking.
     */
    private String total_transaction_amount;
    private String return_amount;

    /**
     * A long that starts at 0, so an entry whose id was never set reads as 0.
     */
    private long refundid;

    public long getRefundid() {
        return refundid;
    }

    public void setRefundid(long refundid) {
        this.refundid = refundid;
    }

    public String getReturn_name() {
        return return_name;
    }

    public void setReturn_name(String return_name) {
        this.return_name = return_name;
    }

    private String return_name;
    private String store_name;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getHistorical_return_state() {
        return historical_return_state;
    }

    public void setHistorical_return_state(String historical_return_state) {
        this.historical_return_state = historical_return_state;
    }

    public String getHistorical_returnlist_name() {
        return historical_returnlist_name;
    }

    public void setHistorical_returnlist_name(String historical_returnlist_name) {
        this.historical_returnlist_name = historical_returnlist_name;
    }

    /**
     * Free text, kept apart from the numeric auditStatus; nothing here keeps the two in step.
     */
    private String historical_return_state;
    private String historical_returnlist_name;

    public String getTotal_transaction_amount() {
        return total_transaction_amount;
    }

    public void setTotal_transaction_amount(String total_transaction_amount) {
        this.total_transaction_amount = total_transaction_amount;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }
    private int auditStatus;// refund audit status code

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
