package model;

import enty.ApplyRefundEntity;
import enty.Success;

/**
 * MODEL层 接口 申请退款
 */
public interface IApplyRefundDAL extends IInterface<ApplyRefundEntity> {
    /***
     * 申请退款
     * @param entity
     * @return
     */
    public Success PostApplyRefund(ApplyRefundEntity entity);
}
