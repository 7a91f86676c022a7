package model;

import enty.Success;

/**
 * 收货地址 model层 接口
 */

public interface IAddressDAL {
    /**
     *   提交新地址
     * @param userid
     * @param cityId
     * @param isDefault
     * @param name
     * @param phone
     * @param address
     * @return
     */
    public Success PostAddress(long userid, int cityId, String name, String phone, String address,Boolean isDefault);

    /**
     *  修改收货地址
     * @param userid
     * @param cityId
     * @param name
     * @param phone
     * @param address
     * @param isDefault
     * @return
     */
    public Success PutAddress(long userid,int cityId,String name,String phone,String address,Boolean isDefault);
}
