/*
 * Fetches a seller's auctions for one shop, filtered by audit status, using a token-authenticated
 * GET on the seller auctions endpoint. The JSON reply is parsed into AuditModel items with
 * fastjson, and the stream is closed in finally.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.seller.AuditModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IUserAuditDAL;

import util.RemotingService;

public class DAuditModel implements IUserAuditDAL{
	private final static String METHOD = "/api/v1/SellerAuctions";
	
	public List<AuditModel> GetAuditList(int status,int shopid) {
		InputStream input = null;
		List<AuditModel> changpro = new ArrayList<AuditModel>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auditstatus", status);
			params.put("shopid", shopid);
			input = RemotingService.getInputToken(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			// An empty array and any exception both return null, so callers cannot tell an empty
			// result from a failure.
			if(json.equals("[]")){
				changpro = null;
			}else{
				changpro = JSON.parseArray(json, AuditModel.class);
			}
		} catch (Exception e) {
			changpro = null;
			e.printStackTrace();
		}finally { 
			  if (input != null) 
					try { 
					input.close(); 
					} catch (IOException e) { 
					e.printStackTrace(); 
					} 
		 } 
		return changpro;
	}
}
