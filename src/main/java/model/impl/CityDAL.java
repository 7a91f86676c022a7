package model.impl;

import android.util.Log;

import city.select.CityEntity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.ICityDAL;

import util.RemotingService;

/**
 * 城市信息: the region list, read before login (no token). MainActivity parses the text into a
 * CityEntity list and keeps it in CityCache under "api/v1/regions".
 */
public class CityDAL implements ICityDAL {
	private static final String METHOD = "/api/v1/regions";

	/**
	 * @return the JSON text of the region list, or "" when the request failed or the reply is not a
	 * CityEntity list (MainActivity then leaves its cache alone)
	 */
	@Override
	public String GetCityJsonStr() {
		String json = "";
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			input = RemotingService.getInput(METHOD, params, "GET");
			json = RemotingService.getJson(input);
			// Only a text MainActivity can parse is handed on.
			if (!json.equals("") && JSON.parseArray(json, CityEntity.class) == null)
				json = "";
		} catch (Exception e) {
			json = "";
			e.printStackTrace();
			Log.i("city", "error:" + e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
}
