package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.seller.FreightModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Constant;
import util.RemotingService;

/**
 * 运费模板. FregihtParsenter holds this class itself: there is no interface for it.
 */
public class FreightDAL {
	private static final String Method="/api/v1/seller/sellerfreights";

	/**
	 * 获取店铺运费模板
	 * @param shopid 店铺ID
	 * @return 模板列表, null when there is none or the request failed
	 */
	public List<FreightModel> GetFregiths(long shopid) {
		List<FreightModel> list=new ArrayList<FreightModel>();
		InputStream input=null;
		try
		{
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list=JSON.parseArray(jsonresult, FreightModel.class);
			return list;

		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			return null;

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
	}
}
