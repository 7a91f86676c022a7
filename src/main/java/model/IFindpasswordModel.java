package model;

import enty.Success;

/**
 * model 接口 忘记密码
 */
public interface IFindpasswordModel {
    /**
     * 忘记密码,重置密码提交
     * @param phone
     * @param pwd
     * @param code 短信验证码
     * @return
     */
    public Success findpassword(String phone,String pwd,String code);
}
