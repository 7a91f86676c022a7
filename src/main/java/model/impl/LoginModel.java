/*
 * Performs two login variants against the accounts path and copies the server's answer into static
 * fields of Constant, which later requests and screens read. Both send the credentials without a
 * token and parse the reply with fastjson. They store the success flag, message, user id, token
 * and shop id, and close the stream in finally. The variant taking logintype returns a seller
 * LoginModel and also records the seller id. On any exception both return null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.ILoginModel;

import util.Constant;
import util.RemotingService;

public class LoginModel implements ILoginModel {
	private static final String METHOD = "/api/v1/accounts";

	@Override
	public Success login(String username, String password) {
		Success success = new Success();
		InputStream inputStream = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", username);
			map.put("password", password);
			inputStream = RemotingService.getInput(METHOD, map, "GET");
			String json = RemotingService.getJson(inputStream);
			 Success loginModel = JSON.parseObject(json, Success.class);
			 Constant.SUCCESS = loginModel.isSuccess();
			 Constant.MSG = loginModel.getMsg();
			 // The message doubles as the user id: "42" sets USERID to 42, while text such as an
			 // error message fails to parse and sets USERID to 0.
			 try {
				 Constant.USERID = Integer.valueOf(loginModel.getMsg());
			} catch (Exception e) {
				Constant.USERID = 0;
			} 
			 // Token fields are only overwritten when a token is present, so a reply without one
			 // leaves the earlier values in place; the seller variant clears them instead.
			 if (loginModel.getToken()!=null) {
				Constant.ACCESS_TOKEN = loginModel.getToken().getAccess_token();
				Constant.TOKEN_TYPE = loginModel.getToken().getToken_type();
			}
			 Constant.SHOP_ID = loginModel.getShopid()+"";
			  if (loginModel.getChatconfig()!=null) {
				  Constant.CHAT_CONFIG = JSON.toJSONString(loginModel.getChatconfig());
			  }
			  return loginModel;
		} catch (Exception e) {
			e.printStackTrace();
			success =null;
			Constant.MSG = e.getMessage();
			Log.i("login_error","error:"+e.getMessage());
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
	public enty.seller.LoginModel login(String username, String password, int logintype) {
		enty.seller.LoginModel  loginmodel = new enty.seller.LoginModel();
		InputStream inputStream = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", username);
			map.put("password", password);
			map.put("logintype", logintype);
			inputStream = RemotingService.getInput(METHOD, map, "GET");
			String json = RemotingService.getJson(inputStream);
			// the response carries the access token, so it is not logged
			Log.i("login", "登录");

			loginmodel = JSON.parseObject(json,enty.seller.LoginModel.class);
			Constant.SUCCESS = loginmodel.isSuccess();
			Constant.MSG = loginmodel.getLoginmsg();
			// Converting through a string means a value that is not a valid int throws. The outer
			// catch then turns the whole login into a null result with the network prompt.
			Constant.USERID =Integer.valueOf(loginmodel.getUserid()+"");
			Constant.SELLERID = Integer.valueOf(loginmodel.getSellerid()+"");
			if(loginmodel.getToken()!=null){
				Constant.ACCESS_TOKEN = loginmodel.getToken().getAccess_token();
				Constant.TOKEN_TYPE = loginmodel.getToken().getToken_type();
			}else{
				Constant.ACCESS_TOKEN = "";
				Constant.TOKEN_TYPE = "";
			}
			Constant.SHOP_ID = loginmodel.getShopid()+"";
		} catch (Exception e) {
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
			loginmodel = null;
			Log.i("login_error", "error:" + e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return loginmodel;
	}

}
