/*
 * Fetches the adverts for a display position with a GET to "/api/v1/adverts" and parses the JSON
 * array into AdvertViews objects. The method returns null both when the server answers with
 * exactly "[]" and on any exception. On an exception it also writes a network prompt into the
 * shared Constant.MSG for other code to show.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.AdvertViews;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IAdvertDAL;

import util.Constant;
import util.RemotingService;

public class AdvertDAL implements IAdvertDAL {
	private final String Method = "/api/v1/adverts";

	@Override
	public List<AdvertViews> GetAdvertList(int position) {
		List<AdvertViews> lList = new ArrayList<AdvertViews>();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("position", position);

			input = RemotingService.getInputToken(Method, params, "GET");
			String json = RemotingService.getJson(input);
			// This compares the exact text, so "[]" gives null while "[ ]" with a space would be
			// parsed into an empty list.
			if (!json.equals("[]")) {
				lList = (List<AdvertViews>) JSON.parseArray(json,
						AdvertViews.class);
			} else {
				lList = null;
			}

		} catch (Exception e) {
			lList = null;
			e.printStackTrace();
			// This overwrites the shared message that other screens read, which a successful call
			// never resets.
			Constant.MSG = "请连接网络！";
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lList;
	}

}
