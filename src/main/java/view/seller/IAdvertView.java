/*
 * Callback interface for advert screens: offer results, adverts being auctioned, the order payment
 * result and the advert order list.
 */
package view.seller;

import enty.Auction.OfferResultEntity;
import enty.Success;
import enty.seller.Advert.AdvertEntity;
import enty.seller.Advert.AdvertOrderEntity;

import java.util.List;

/**
 * 卖家接口
 */
public interface IAdvertView {
    void PostOffer(OfferResultEntity offerResultEntity);
    void GetAdvertAuctioning(List<AdvertEntity> advertEntity);
    void PayAdvertOrder(Success success);
    void GetAdvertOrderList(List<AdvertOrderEntity> advertOrderEntity);
}
