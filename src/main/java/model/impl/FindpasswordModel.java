/*
 * Sends a password-reset request and turns the server's JSON reply into a Success object. The
 * telephone, new password and code go to the accounts path through RemotingService without a
 * token. The reply is parsed with fastjson, and its message is copied into the shared Constant.MSG
 * for screens to read. Any failure returns null and puts a connect-to-network prompt in
 * Constant.MSG.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IFindpasswordModel;

import util.Constant;
import util.RemotingService;

public class FindpasswordModel implements IFindpasswordModel {
	private static final String METHOD = "/api/v1/accounts";
    @Override
    public Success findpassword(String telephone, String newpwd, String code) {
    	Success success = new Success();
    	InputStream inputStream = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            	map.put("telephone",telephone);
            	map.put("newpwd",newpwd);
            	map.put("code",code);
            	inputStream = RemotingService.getInput(METHOD, map, "GET");
            	String json = RemotingService.getJson(inputStream);
                Log.i("register", "注册"+json);
				// This replaces the pre-built Success, so the empty default object is never
				// returned: callers get either the parsed reply or null.
				success = JSON.parseObject(json, Success.class);
				Constant.MSG = success.getMsg();
        } catch (Exception e) {
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
			success = null;
			Log.i("register_error","error:"+e.getMessage());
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
