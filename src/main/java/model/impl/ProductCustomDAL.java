/*
 * Submits a product customisation request and reports the outcome as a Success. The caller's data
 * string and user id are POSTed with a token to the Custom path, and fastjson parses the JSON
 * reply. Any exception yields null. Constant is never touched, so the server's message is
 * available only in the returned object.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IProductCustomDAL;

import util.RemotingService;

public class ProductCustomDAL implements IProductCustomDAL {

	private final String Method = "/api/v1/Custom";
	@Override
	public Success PostCustom(String data, int userid) {
		 Success success = new Success();
		 InputStream input = null;
		 try {
			 	Map<String, Object> map = new HashMap<String, Object>();
	            map.put("data",data);
	            map.put("userid",userid);
	            input = RemotingService.getInputToken(Method,map, "POST");
	            String json = RemotingService.getJson(input);
	            success = JSON.parseObject(json, Success.class);
	        } catch (Exception e) {
	        	success = null;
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
	        return success;
	}

}
