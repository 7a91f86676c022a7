package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.seller.StatisticModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.Seller.IStaictisDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家数据统计: visits, favourites, likes and the visitor/order/money charts of the shop.
 */
public class StatisticDAL implements IStaictisDAL {
	private static final String Method="/api/v1/seller/sellerstatistics";

	/**
	 * 统计数据
	 * @param shopid 店铺ID
	 */
	@Override
	public StatisticModel getStatistics(long shopid) {
		StatisticModel model=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply gives null, as a failed request does.
			if (!jsonresult.equals(""))
				model = JSON.parseObject(jsonresult, StatisticModel.class);
		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			model=null;
		}finally
		{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}
}
