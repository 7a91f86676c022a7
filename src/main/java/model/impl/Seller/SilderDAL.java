/*
 * Fetches the slider entries for one shop with a GET on the sellershops path and parses the JSON
 * array into SilderModel objects.
 */
package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.seller.SilderModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.ISilderDAL;

import util.Constant;
import util.RemotingService;

public class SilderDAL implements ISilderDAL {
	private static final String Method="/api/v1/seller/sellershops";
	@Override
	public List<SilderModel> GetSilders(long shopid) {
		List<SilderModel> list=new ArrayList<SilderModel>();
		InputStream input=null;
		try 
		{
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			
			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty JSON array returns null, and so does any failure. Null therefore covers
			// both no sliders and no connection, and only the catch path sets Constant.MSG.
			if (jsonresult.equals("[]"))
				return null;
			list=JSON.parseArray(jsonresult, SilderModel.class);
			return list;

		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			list=null;
			return list;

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
