package model;

import enty.User.UserCenterEntity;

/***
 * DAL层 买家的个人中心接口
 */
public interface IUserCenterDAL extends IInterface<UserCenterEntity> {
    /**
     * 获取个人中心数据
     * @param userId
     * @return
     */
    UserCenterEntity getUserCenterData(long userId);
}
