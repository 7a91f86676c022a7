/*
 * Posts a batch of auction data for one shop to the SellerAuctions path. It returns the parsed
 * Success reply, or the default Success created on entry if anything throws.
 */
package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import model.Seller.ISellerAuctionDAL;

import util.RemotingService;

public class SellerAuctionDAL implements ISellerAuctionDAL {
	private static final String METHOD= "/api/v1/seller/SellerAuctions";
	@Override
	public Success AddAuctions(String jsondata,int userid,int shopid) {
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			// The single-argument URLEncoder.encode uses the platform default charset, so braces,
			// quotes and spaces in the JSON travel as percent escapes.
			param.put("jsondata", URLEncoder.encode(jsondata));
			param.put("userid", userid);
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(METHOD,param,"POST");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;

	}

}
