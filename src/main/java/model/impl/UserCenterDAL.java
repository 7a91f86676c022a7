/*
 * Loads the user-center data for one member with a GET to the users endpoint and parses it into a
 * UserCenterEntity. Any exception yields null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.User.UserCenterEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IUserCenterDAL;

import util.RemotingService;

public class UserCenterDAL implements IUserCenterDAL {

	/**
	 * GetLists and GetObject have a String parameter with this same name, which shadows the
	 * constant inside them.
	 */
	private static final String Method = "/api/v1/users";

	@Override
	public List<UserCenterEntity> GetLists(long userid, String Method) {
		return null;
	}

	@Override
	public UserCenterEntity GetObject(long userid, String Method) {
		return null;
	}

	@Override
	public UserCenterEntity getUserCenterData(long memberid) {

		InputStream is = null;
		String json = "";
		UserCenterEntity Model = new UserCenterEntity();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// memberid is sent under the key usermid.
			params.put("usermid", memberid);
			is = RemotingService.getInput(Method, params, "GET");
			json = RemotingService.getJson(is);
			Log.i("s",json);
			Model = JSON.parseObject(json, UserCenterEntity.class);

		} catch (Exception e) {

			e.printStackTrace();
			// No Constant.MSG is set on failure, so the caller sees only null.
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
