/*
 * Delivers a list of AuctionModel objects to whichever view implements it.
 */
package view;

import enty.User.AuctionModel;

import java.util.List;

public interface IAuctionView {

    void getAuctionView(List<AuctionModel> list);

}
