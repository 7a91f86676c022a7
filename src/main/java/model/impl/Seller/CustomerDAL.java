package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Correspondents;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.ICustomerDAL;

import util.Constant;
import util.RemotingService;

/**
 * 往来用户: the buyers who have ordered from the shop, with their buying figures.
 */
public class CustomerDAL implements ICustomerDAL {
	private static final String Method="/api/v1/seller/sellercustomers";

	/**
	 * 获取店铺往来用户
	 * @param shopid 店铺ID
	 */
	@Override
	public List<Correspondents> GetCustomers(long shopid) {
		List<Correspondents> list=new ArrayList<Correspondents>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, Correspondents.class);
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
