/*
 * Loads a buyer's custom orders with a GET to "/api/v1/Custom" carrying the userid, and parses the
 * JSON array into UserCustonOrderModel objects. A reply of exactly "[]" and any exception both
 * produce null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.User.UserCustonOrderModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ICustomOrderDAL;

import util.RemotingService;

/**
 * 买家定制订单
 */
public class BCustomOrderModel implements ICustomOrderDAL {

	/**
	 * BDemandModel uses the same path and the same "userid" key, but parses the reply as a single
	 * Custom object.
	 */
	private static final String METHOD = "/api/v1/Custom";

	@Override
	public List<UserCustonOrderModel> GetCustomOrderList(int userid) {
		List<UserCustonOrderModel> list = new ArrayList<UserCustonOrderModel>();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			input = RemotingService.getInputToken(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			// Only the exact text "[]" is treated as empty; any other text goes to the parser.
			if (json.equals("[]")) {
				list = null;
			} else {
				list = JSON.parseArray(json, UserCustonOrderModel.class);
			}

		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

}
