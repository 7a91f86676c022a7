/*
 * Declares seller advert operations: listing adverts being auctioned, listing a member's advert
 * orders, and paying for an advert order.
 */
package model.Seller;

import enty.Success;
import enty.seller.Advert.AdvertEntity;
import enty.seller.Advert.AdvertOrderEntity;

import java.util.List;

public interface IAdvertDAL {

	List<AdvertEntity> getAdvertAuctioning(int position, int member);

	/**
	 * 广告订单列表
	 * @param memberid
	 * @return
	 */
	List<AdvertOrderEntity> getAdvertOrderList(long memberid);

	/**
	 * The amount is a long, unlike the double amounts used by IOrderDAL.
	 */
	Success PayAdvertOrder(int memberid, String orderid, String password, long amount);
}
