package model;

import enty.User.AuctionModel;

import java.util.List;

/**
 * MODEL 层接口 我的竞价
 */
public interface IAuctionModel {
    /**
     *获取我的竞价列表
     * @param type 状态  1 进行中 2即将结束  3即将到期 4已结束
     * @param keyword //关键字
     * @return 列表信息
     */
    public List<AuctionModel>  getMyAuction(int type,String keyword,double price);
}
