/*
 * Declares adding auctions from a list string for a number of days.
 */
package model.Seller;

import enty.Success;

public interface ISellerAuctionDAL {

	Success AddAuctions(String list, int days, int memberid);
}
