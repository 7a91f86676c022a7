/*
 * Carries the values of one refund request, from order and item ids to amount, contact, payee and
 * quantity, as public fields that also have getter and setter pairs. The accessors only read or
 * write the field, so direct field writes and setter calls change the same state. Nothing checks
 * that the amount or quantity is positive.
 */
package enty;

public class ApplyRefundEntity {

    public long UserId;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long OrderId;

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    /**
     * A double, so decimal amounts such as 0.1 are held as binary approximations; no rounding
     * happens here.
     */
    public double Amount;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String  Telephone;

    public String  getTelephone() {
        return Telephone;
    }

    public void setTelephone(String  telephone) {
        Telephone = telephone;
    }

    public String Person;

    public String getPerson() {
        return Person;
    }

    public void setPerson(String person) {
        Person = person;
    }

    /**
     * The accessors are named isReturn and setReturn, so JavaBeans introspection derives the
     * property name return from them, not IsReturn.
     */
    public boolean IsReturn;

    public boolean isReturn() {
        return IsReturn;
    }

    public void setReturn(boolean aReturn) {
        IsReturn = aReturn;
    }

    public long OrderItemId;

    public long getOrderItemId() {
        return OrderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        OrderItemId = orderItemId;
    }

    public String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String RefundAccount;

    public String getRefundAccount() {
        return RefundAccount;
    }

    public void setRefundAccount(String refundAccount) {
        RefundAccount = refundAccount;
    }

    public String Payee;

    public String getPayee() {
        return Payee;
    }

    public void setPayee(String payee) {
        Payee = payee;
    }


    public String PayeeAccount;

    public String getPayeeAccount() {
        return PayeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        PayeeAccount = payeeAccount;
    }

    public int RefundType;

    public int getRefundType() {
        return RefundType;
    }

    public void setRefundType(int refundType) {
        RefundType = refundType;
    }

    /**
     * Nothing ties this count to the item named by OrderItemId or to Amount; callers must keep
     * them consistent.
     */
    public int RefundQuantity;

    public int getRefundQuantity() {
        return RefundQuantity;
    }

    public void setRefundQuantity(int refundQuantity) {
        RefundQuantity = refundQuantity;
    }

    public String Application;

    public String getApplication() {
        return Application;
    }

    public void setApplication(String application) {
        Application = application;
    }

}
