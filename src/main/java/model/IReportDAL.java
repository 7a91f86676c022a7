package model;

import enty.Success;

/**
 * DAL层  举报系统
 */
public interface IReportDAL {
    /***
     * 提交举报信息
     * @param UserID 用户ID
     * @param reprotType 类型1 产品 2 店铺 3文章 4社区
     * @param reportClass 类目ID
     * @param cotent 举报描述
     * @param reportTargetID 被举报的
     * @param shopId 被举报的所在店铺
     * @return
     */
    public Success MakeReports(int UserID, int reprotType, int reportClass, String cotent, int reportTargetID, int shopId);
}
