package model;

import enty.Success;
import enty.seller.LoginModel;

/**
 * 登录接口
 */
public interface ILoginModel {
    /**
     * 登录
     * @param phone
     * @param pwd
     * @return
     */
    public Success login(String phone,String pwd);

    /**
     *  登录
     * @param phone
     * @param pwd
     * @param password
     * @return
     */
    LoginModel login(String phone, String pwd, int password);
}
