package model;

import java.util.List;

/**
 *  dal层的 接口类通用方法
 * @param <T>
 */
public interface IInterface <T> {

    /**
     * 获取列表信息
     * @param userId //用户Id
     * @param orderno 订单号
     * @return
     */
    public List<T> GetLists(long userId,String orderno);

    /**
     * Returns a single item for an ID and order number, not a list.
     */
    public T GetObject(long id,String orderno);
}
