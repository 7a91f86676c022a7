package model;

import enty.AdvertViews;

import java.util.List;

/**
 * Model层 设计广告展示接口
 */
public interface IAdvertDAL {
    /***
     * 获取展示广告
     * @return
     */
    public List<AdvertViews> GetAdvertList(int type);
}
