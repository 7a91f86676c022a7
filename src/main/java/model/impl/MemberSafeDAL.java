/*
 * Sends account-security changes to the accounts path with a token: a login-password change by PUT
 * and a pay-password setup by POST. Each method builds its parameter map starting from the user id
 * and parses the JSON reply into a Success. It returns null if anything throws and closes the
 * stream in finally. Neither method writes to Constant, so the server's message is available only
 * in the returned object.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IMemberSafeDAL;

import util.RemotingService;

public class MemberSafeDAL implements IMemberSafeDAL {
	private final String METHOD = "/api/v1/accounts";

	@Override
	public Success PutLoginPwd(long userid, String oldpassword,String password) {
		Success success = new Success();
		InputStream inputStream = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid",userid);
			map.put("oldpassword",oldpassword);
			map.put("password",password);
			inputStream = RemotingService.getInputToken(METHOD, map, "PUT");
			String json = RemotingService.getJson(inputStream);
			 success = JSON.parseObject(json, Success.class);
		} catch (Exception e) {
			e.printStackTrace();
			success = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	@Override
	public Success PostPayPwd(long userid, String paypwd) {
		Success success = new Success();
		InputStream inputStream = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid",userid);
			map.put("paypwd",paypwd);
			  // This request shares the path with PutLoginPwd and differs only in its HTTP verb
			  // and parameter names.
			  inputStream = RemotingService.getInputToken(METHOD, map, "POST");
			String json = RemotingService.getJson(inputStream);
			 success = JSON.parseObject(json, Success.class);
		} catch (Exception e) {
			e.printStackTrace();
			success = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
		
}
