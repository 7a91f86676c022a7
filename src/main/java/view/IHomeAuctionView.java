/*
 * Callbacks for auction screens: the auction list, one auction's detail, the result of an offer,
 * and the Success of adding a favorite.
 */
package view;

import enty.Auction.AuctionDetailEntity;
import enty.Auction.OfferResultEntity;
import enty.HomeAuctionEntity;
import enty.Success;

import java.util.List;

public interface IHomeAuctionView {
    void GetHomeAuctionList(List<HomeAuctionEntity> HomeAuctionEntityList);
    void GetAuctionDetail(AuctionDetailEntity Entity);
    void PutOffer(OfferResultEntity PutResultEntity);

    void AddFavoite(Success success);
}
