/*
 * Requests a token by POSTing grant type, user name and password to the token endpoint and parses
 * the JSON reply into a Token. On success it stores the access token and token type in shared
 * Constant fields. On any exception it returns null and sets Constant.MSG to a network message.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Token;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.ITokenModel;

import util.Constant;
import util.RemotingService;

public class TokenModel implements ITokenModel {

	private static final String METHOD = "/api/token";

	@Override
	public Token token(String grant_type, String Username, String Password) {

		InputStream is = null;
		String json = "";
		Token Model = new Token();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("grant_type", grant_type);
			params.put("Username", Username);
			params.put("Password", Password);
			is = RemotingService.getInput(METHOD, params, "POST");
			json = RemotingService.getJson(is);
			Log.i("login", "登录");
			Model = JSON.parseObject(json, Token.class);
			// These assignments run only after a parse succeeds, so a failed call leaves any
			// earlier token values in Constant unchanged.
			Constant.ACCESS_TOKEN = Model.getAccess_token();
			Constant.TOKEN_TYPE = Model.getToken_type();

		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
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

		return Model;
	}
}
