/*
 * Declares paged listing of refund orders, filtered by status and handler, and agreeing to a
 * refund.
 */
package model.Seller;

import enty.PendingReturn;
import enty.Success;

import java.util.List;

public interface IRefundOrderDAL {

	List<PendingReturn> GetRefundOrderList(long memberid, int status, int handler, int pageIndex, int pagesize);

	/**
	 * A password is passed along with the refund approval.
	 */
	Success AgreeRefund(long memberid, int id, String pwd, String reason, String name);
}
