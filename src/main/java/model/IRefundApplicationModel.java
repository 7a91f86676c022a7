package model;

import enty.RefundApplication;

/**
 * model层 提交退货信息接口
 */
public interface IRefundApplicationModel {
    /***
     * 提交退货信息
     * @param orderItemId   子订单号
     * @param userId userId
     * @param reason 退货原因
     * @return
     */
   public RefundApplication toRefund(long orderItemId, long userId, String reason);
}
