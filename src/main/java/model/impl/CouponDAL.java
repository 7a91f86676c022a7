/*
 * Fetches the coupons held by one member. The member id goes into a GET query, the JSON reply is
 * parsed into Couponlist items with fastjson and the stream is closed in finally. Any exception
 * yields null. GetLists and GetObject ignore their arguments and return null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Coupon;
import enty.Couponlist;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ICouponDAL;

import util.RemotingService;

public class CouponDAL implements ICouponDAL{
	
	private final static String Method = "/api/v1/coupons";

	public List<Couponlist> GetAllUserCoupon(long memberid) {
		InputStream input = null;
		List<Couponlist> couponlist = new ArrayList<Couponlist>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			input = RemotingService.getInput(Method, params, "GET");
			String json = RemotingService.getJson(input);
		    // There is no empty-array check here, so an empty reply goes straight to fastjson
		    // instead of becoming null.
		    couponlist = JSON.parseArray(json, Couponlist.class);
		} catch (Exception e) {
			couponlist = null;
			e.printStackTrace();
		}finally { 
					  if (input != null) 
							try { 
							input.close(); 
							} catch (IOException e) { 
							e.printStackTrace(); 
							} 
					  } 
		return couponlist;
	}

	public List<Coupon> GetLists(long userid, String Method) {
		return null;
	}

	public Coupon GetObject(long userid, String Method) {
		return null;
	}

}
