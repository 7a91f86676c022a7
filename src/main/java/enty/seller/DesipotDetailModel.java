/*
 * Describes one deposit record: an amount, a cost type code, a remark, a refund review code and a
 * creation time string.
 */
package enty.seller;

public class DesipotDetailModel {
    public double Money;//定金
    /**
     * The code is a plain int and no check rejects values outside those listed. An object that was
     * never set reads 0, which the listed codes treat as other.
     */
    public int CostType;//进账 1 ，退款 2 ，其他0
    public String Remark;//备注
    /**
     * An unset IsRefund also reads 0, which is the not-yet-reviewed code.
     */
    public int IsRefund;//退押金申请结果//0 未审核 1 同意 2 拒绝
    public String CreateTime;//申请时间

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public int getCostType() {
        return CostType;
    }

    public void setCostType(int costType) {
        CostType = costType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getIsRefund() {
        return IsRefund;
    }

    public void setIsRefund(int isRefund) {
        IsRefund = isRefund;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
