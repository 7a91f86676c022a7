/*
 * Declares listing receiving addresses by type ID and deleting one of a user's addresses.
 */
package model;

import enty.ReciveAddress;
import enty.Success;

import java.util.List;

/**
 * 获取收货地址接口
 */
public interface IReciveAddressModel {
    public List<ReciveAddress> getReciveAddress(long typeid);

    Success DeleteAddress(long userid, long addressId);
}
