package model;

import enty.User.Custom;

/**
 *  DAL 层 求购单信息操作接口（买家版）
 */
public interface IBuyerDemandDAL {

    /**
     * Returns one page as a single Custom object, not a list.
     */
    public Custom GetDemandList(int page);
}
