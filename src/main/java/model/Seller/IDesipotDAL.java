package model.Seller;

import enty.Success;
import enty.seller.DesipotModel;

public interface IDesipotDAL {
	/**
	 * 查询保证金
	 * @param userid
	 * @param shopid
	 * @return
	 */
	DesipotModel GetShopDesipots(long userid, long shopid);
	/**
	 * 设置保证金
	 * @param memberid
	 * @param pwd
	 * @param price
	 * @param userid
	 * @return
	 */
	Success PostDesipots(long memberid, String pwd, long price, long userid);
}
