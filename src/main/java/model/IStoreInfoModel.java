/*
 * Declares loading store details by shop ID, name and user ID.
 */
package model;

import enty.StoreInfo;

/**
 * 店铺详情接口
 */
public interface IStoreInfoModel {
    public StoreInfo getStoreInfo(long netshopId, String name, int userId);
}
