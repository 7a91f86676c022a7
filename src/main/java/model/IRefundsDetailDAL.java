package model;

import enty.RefundsDetail;

/**
 * dal 退货退款接口 查看退货的详细接口
 */
public interface IRefundsDetailDAL {
    /**
     * 获取产品退货详情
     * @param orderItemId 子订单号
     * @param refundId
     * @return
     */
    public RefundsDetail GetRefundsDetail(long orderItemId, long refundId);
}
