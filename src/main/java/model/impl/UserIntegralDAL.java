/*
 * Fetches one user's integral data with a GET to the members endpoint, sending userid, and parses
 * the JSON into an IntegralModel. Any exception returns null without setting a message, and the
 * stream is closed in finally.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.User.IntegralModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IUserIntegralDAL;

import util.RemotingService;

public class UserIntegralDAL implements IUserIntegralDAL {

	private static final String METHOD = "/api/v1/members";

	@Override
	public IntegralModel getUserIntegrals(long userid) {
		InputStream is = null;
		String json = "";
		IntegralModel Model = new IntegralModel();
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			is = RemotingService.getInputToken(METHOD, params, "GET");
			json = RemotingService.getJson(is);
			// A reply that fastjson cannot parse into IntegralModel throws, is caught below, and
			// so also yields null.
			Model = JSON.parseObject(json, IntegralModel.class);

		} catch (Exception e) {

			e.printStackTrace();
			Model = null;

		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return Model;
	}

}
