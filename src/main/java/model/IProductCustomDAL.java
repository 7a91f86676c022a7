package model;

import enty.Success;

public interface IProductCustomDAL {
    /**
     *  定制品提交
     * @param content
     * @param productId
     * @return
     */
    public Success PostCustom(String content,int productId);
}
