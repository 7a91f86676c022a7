/*
 * Declares the seller order workflow: paged order listing by status, shipping goods, changing
 * price or freight, paying a deposit, and cancelling an order.
 */
package model.Seller;

import enty.Success;
import enty.ToBeShipped;

import java.util.List;

public interface IOrderDAL {

	List<ToBeShipped> GetSellerOrders(long userid, int iStatus, int pageIndex);

	/**
	 * All four shipping details are passed as strings.
	 */
	Success SendGoods(String expressid, String number, String duration, String name);

	Success ModifyPrice(long userid, double price, String name );

	Success PayDesopit(long userid, double amount, long memberid,String pwd);

	Success ModifyShipFrieght(long userid, double price);

	Success CancelOrder(long userid, String name, String code);
}
