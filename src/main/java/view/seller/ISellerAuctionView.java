/*
 * Callback interface that reports the Success result of adding an auction.
 */
package view.seller;

import enty.Success;

/**
 * 卖家竞拍
 */
public interface ISellerAuctionView {
    void AddAuction(Success success);
}
