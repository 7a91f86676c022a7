/*
 * Fetches article entities for a category with a GET to "/api/v1/artices" via
 * RemotingService.getInput, and parses the JSON array into ArticeEntity objects. The result is
 * null when the reply is exactly "[]" and when any exception occurs. The stream is closed in
 * finally.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.ArticeEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.HomeWF.IArticeDAL;

import util.RemotingService;

public class ArticeDAL implements IArticeDAL {
	private static final String METHOD = "/api/v1/artices";

	@Override
	public List<ArticeEntity> GetArticeAndAdvertByCategoryId(int iCategoryId,
			String AdvertType) {
		List<ArticeEntity> mList = new ArrayList<ArticeEntity>();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("categoryid", iCategoryId);
			// The AdvertType argument is sent under the key "keywords".
			params.put("keywords", AdvertType);
			input = RemotingService.getInput(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			// An empty array becomes null rather than an empty list, so callers must null-check
			// instead of testing isEmpty.
			if (!json.equals("[]")) {
				mList = (List<ArticeEntity>) JSON.parseArray(json,
						ArticeEntity.class);
			} else {
				mList = null;

			}
		} catch (Exception e) {
			e.printStackTrace();
			mList = null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mList;
	}

}
