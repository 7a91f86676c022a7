/*
 * Reads and removes a buyer's favorites through "/api/v1/favorites". GetLists sends the member id
 * with whatever HTTP verb the caller passes and parses the JSON array into Favorites objects. It
 * returns null for exactly "[]" or on an exception. DeleteFavorites sends a DELETE with the user
 * and product ids and returns the parsed Success, or the freshly constructed one if anything
 * fails. GetObject always returns null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Favorites;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IBuyerFavorite;

import util.RemotingService;

public class BuyerFavorite implements IBuyerFavorite {
	private static final String METHOD = "/api/v1/favorites";

	@Override
	public List<Favorites> GetLists(long userid, String Method) {
		List<Favorites> list = new ArrayList<Favorites>();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The list call sends the id as "memberid", while the delete call below sends it as
			// "userid".
			params.put("memberid", userid);

			// The verb comes from the Method argument, so a caller must pass a real HTTP verb such
			// as "GET"; the path is always the class constant.
			input = RemotingService.getInputToken(METHOD, params, Method);
			String json = RemotingService.getJson(input);
			Log.i("json", json);
			if (!json.equals("[]")) {
				list = JSON.parseArray(json, Favorites.class);
			} else {
				list = null;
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
	
	@Override
	public Favorites GetObject(long userid, String Method) {
		// This returns null unconditionally.
		return null;
	}

	@Override
	public Success DeleteFavorites(String product, long userid) {
		Success suc = new Success();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			// The product id is passed through as a string without any conversion.
			params.put("productid", product);
			input = RemotingService.getInputToken(METHOD, params, "DELETE");
			String json = RemotingService.getJson(input);
			suc = JSON.parseObject(json, Success.class);

		} catch (Exception e) {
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
		return suc;
	}
}
