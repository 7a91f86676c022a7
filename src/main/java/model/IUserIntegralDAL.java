package model;

import enty.User.IntegralModel;

/**
 * 用户返利 Model 层接口
 */
public interface IUserIntegralDAL {
    /***
     * Model层获取积分返利信息
     * @param userId 用户ID
     * @return 列表数据
     */
    IntegralModel getUserIntegrals(long userId);

}
