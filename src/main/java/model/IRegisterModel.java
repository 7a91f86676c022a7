package model;

import enty.Success;

/**
 * model层 注册接口
 */
public interface IRegisterModel {
    /**
     * 注册
     * @param type
     * @param pwd
     * @param phone
     * @param code
     * @return
     */
    public Success register(int type,String pwd,String phone,String code);
}
