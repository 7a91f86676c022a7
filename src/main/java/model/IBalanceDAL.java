package model;

import enty.Balance.BalanceEntity;

/**
 * 买家版 我的余额 Model接口层
 */
public interface IBalanceDAL {
    /***
     * 获取用户余额明细
     * @param shopId 用户Id
     * @return  明细列表
     */
    public BalanceEntity GetBalances(long shopId,long type);

}
