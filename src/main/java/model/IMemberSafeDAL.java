package model;

import enty.Success;

/**
 * DAL层 会员安全设置接口
 */
public interface IMemberSafeDAL {
    /**
     * 修改登录密码
     * @param userId  用户ID
     * @param oldpwd  原密码
     * @param newpwd 新密码
     * @return
     */
    Success PutLoginPwd(long userId,String oldpwd,String newpwd);
    /**
     * 提交支付密码
     * @param userId 用户ID
     * @param payPwd 提交的支付密码
     * @return
     */
    Success PostPayPwd(long userId,String payPwd);
}
