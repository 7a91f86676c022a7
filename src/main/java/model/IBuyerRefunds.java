package model;

import enty.HistoricalReturn;

import java.util.List;

/**
 * 买家版 退款记录 Model接口层
 */
public interface IBuyerRefunds {
    /**
     * 获取退款记录列表
     * @param userid
     * @param status 订单状态  0 所有  1 正在进行   2完成的退款
     * @return
     */
    public List<HistoricalReturn> GetRefundList(long userid,int status);
}
