package model;

import enty.Success;

/**
 * MODEL 层 发布评价
 */
public interface IFaBuCommentModel {
    /**
     * 评论
     * @param descScore 描述
     * @param logisticsScore 物流
     * @param shopScore //服务
     * @param orderItemId 子订单ID
     * @param ShopID 店铺ID
     * @return 提交结果
     */
    public Success toFabuComment(int descScore,int logisticsScore,int shopScore,long orderItemId,long ShopID);
}
