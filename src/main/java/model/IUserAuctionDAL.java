package model;

import enty.Auction.AuctionDetailEntity;
import enty.Auction.OfferResultEntity;
import enty.HomeAuctionEntity;
import enty.User.AuctionModel;

import java.util.List;

/**
 * MODEL  竞价管理 接口 买家专用
 */
public interface IUserAuctionDAL {
    /***
     * 获取竞价列表信息
     * @param status 状态 -1全部  0 将要开始 1 进行中 2 已经结束
     * @param page 要获取的页数
     * @return 竞价列表
     */
    public List<AuctionModel> GetAuctionList(int status,int page);

    /**
     * 获取竞价专题的竞价列表
     * @param PlatFormId
     * @param ShopClassId
     * @param Status
     * @param keyword
     * @return
     */
    public List<HomeAuctionEntity> GetHomeAuctionLists(long PlatFormId, long ShopClassId, int Status, String keyword);
    /***
     * 提交竞价
     * @param auctionId 竞价ID
     * @param userid 用户ID
     * @param price 出价
     * @param shopId 店铺ID
     * @return 提交结果
     */
    OfferResultEntity PutOffer(int auctionId,long userid,double price,long shopId);
    /***
     * 获取竞价详情
     * @param auctionId 竞价ID
     * @param userId 用户ID
     * @return 竞价详情信息
     */
    AuctionDetailEntity GetAuctionDetail(int auctionId,int userId);
}
