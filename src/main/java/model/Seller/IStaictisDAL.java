package model.Seller;

import enty.seller.StatisticModel;

/**
 * 商家数据统计
 */
public interface IStaictisDAL {

	/**
	 * 统计数据
	 * @param memberId
	 * @return
	 */
	StatisticModel getStatistics(long memberId);
}
