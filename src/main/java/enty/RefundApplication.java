/*
 * Pairs a Refund with a boolean state and a message string, storing each as given; getRefund
 * returns the same Refund object that setRefund received.
 */
package enty;

public class RefundApplication {
    private Refund refund;
    private boolean refundstate;
    private String msg;

    public boolean isRefundstate() {
        return refundstate;
    }

    public void setRefundstate(boolean refundstate) {
        this.refundstate = refundstate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Refund getRefund() {
        return refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }


}
