/*
 * Loads one shop's info from the shops endpoint, sending shopid, keywords and typeid as GET
 * parameters, and parses the JSON reply into a StoreInfo. On any exception it returns null and
 * puts a network message into the shared Constant.MSG.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.StoreInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IStoreInfoModel;

import util.Constant;
import util.RemotingService;

public class StoreInfoModel implements IStoreInfoModel {


	private static final String METHOD = "/api/v1/shops";

	@Override
	public StoreInfo getStoreInfo(long shopid, String keywords, int typeid) {

		InputStream is = null;
		String json = "";
		StoreInfo info = new StoreInfo();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopid", shopid);
			params.put("keywords", keywords);
			params.put("typeid", typeid);
			is = RemotingService.getInputToken(METHOD, params, "GET");
			json = RemotingService.getJson(is);
			Log.i("storeinfo", "店铺信息" + json);
			info = JSON.parseObject(json, StoreInfo.class);

		} catch (Exception e) {

			e.printStackTrace();
			info = null;
			// Every exception sets this same connect-to-network message, including a parse failure
			// on a reply that did arrive.
			Constant.MSG = "请连接网络！";
			Log.i("login_error", "error:" + e.getMessage());

		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return info;
	}
}
