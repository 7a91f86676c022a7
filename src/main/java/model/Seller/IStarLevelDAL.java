/*
 * Declares fetching a shop's star level, with the access token passed in explicitly.
 */
package model.Seller;

import enty.seller.StarEntity;

public interface IStarLevelDAL {

	StarEntity getShopStarLevel(long memberID, long shopid, String access_token);

}
