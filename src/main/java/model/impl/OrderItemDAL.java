/*
 * Searches a member's order items by keyword and returns them as a list of OrderItemClass. The
 * keyword and member id go in a token-carrying GET to the users path, and fastjson parses the JSON
 * array. Any exception yields null and a connect-to-network prompt in Constant.MSG.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.OrderItemClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IOrderItemDAL;

import util.Constant;
import util.RemotingService;

public class OrderItemDAL implements IOrderItemDAL {
	private static final String METHOD = "/api/v1/users";

	@Override
	public List<OrderItemClass> GetOrderItemList(String keywords, long memberid) {
		List<OrderItemClass> orderItemList = new ArrayList<OrderItemClass>();
		InputStream inputIo = null;
		try {
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("keywords", keywords);
			requestParams.put("memberid", memberid);
			inputIo = RemotingService.getInputToken(METHOD, requestParams,
					"GET");
			String json = RemotingService.getJson(inputIo);
			orderItemList = JSON.parseArray(json, OrderItemClass.class);
		} catch (Exception e) {
			e.printStackTrace();
			orderItemList =null;
			Constant.MSG="请连接网络！";
		} finally {
			// The stream is closed only if it was opened, and a close failure is printed rather
			// than thrown to the caller.
			try {
				if (inputIo != null) {
					inputIo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return orderItemList;
	}

	@Override
	public List<OrderItemClass> GetLists(long userid, String Method) {
		return null;
	}

	@Override
	public OrderItemClass GetObject(long userid, String Method) {
		return null;
	}
}
