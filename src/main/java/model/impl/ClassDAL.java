/*
 * Loads category lists for several screens: all categories, article classes, a shop's categories,
 * platform categories and report categories. Each working method builds query parameters, opens a
 * stream through RemotingService, reads the body as JSON, parses it into ClassEntity objects with
 * fastjson and closes the stream in finally. Exceptions are printed and replaced by a null result.
 * GetObject and GetLists do nothing and return null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Class.ClassEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IClassDAL;

import util.Constant;
import util.RemotingService;

public class ClassDAL implements IClassDAL{
	
	private final static String Method = "/api/v1/categorites";
	/**
	 * Shared by GetShopAllCategory and GetPtCategory, which the server tells apart only by the act
	 * parameter, 0 or 1.
	 */
	private final static String Method2 = "/api/v1/seller/sellerproducts";
	
	public List<ClassEntity> GetAllCategory() {
		InputStream input = null;
		List<ClassEntity> all = new ArrayList<ClassEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			input = RemotingService.getInput(Method, params, "GET");
			String json = RemotingService.getJson(input);
			all = JSON.parseArray(json, ClassEntity.class);

		} catch (Exception e) {
			all = null;
			e.printStackTrace();
		}finally { 
					  if (input != null) 
							try { 
							input.close(); 
							} catch (IOException e) { 
							e.printStackTrace(); 
							} 
					  } 
		return all;
	}
	
	private final static String Method_Artice_CLASS = "/api/v1/seller/SellerArtices";
	
	public List<ClassEntity> GetArticeClasses() {
		InputStream input = null;
		List<ClassEntity> all = new ArrayList<ClassEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			input = RemotingService.getInput(Method_Artice_CLASS, params, "GET");
			String json = RemotingService.getJson(input);
			all = JSON.parseArray(json, ClassEntity.class);

		} catch (Exception e) {
			all = null;
			e.printStackTrace();
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
				  } 
		return all;
	}

	public List<ClassEntity> GetShopAllCategory(long shopid) {
		InputStream input = null;
		List<ClassEntity> all = new ArrayList<ClassEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopid", shopid);
			params.put("act", 0);
			input = RemotingService.getInput(Method2, params, "GET");
			String json = RemotingService.getJson(input);
			// Here an empty array is turned into null, so a shop with no categories looks the same
			// to callers as a failed request.
			if(json.equals("[]")){
				all = null;
			}else{
				all = JSON.parseArray(json, ClassEntity.class);
			}
		} catch (Exception e) {
			all = null;
			e.printStackTrace();
		}finally { 
					  if (input != null) 
							try { 
							input.close(); 
							} catch (IOException e) { 
							e.printStackTrace(); 
							} 
					  } 
		return all;
	}
	
	public List<ClassEntity> GetPtCategory(long shopid) {
		InputStream input = null;
		List<ClassEntity> all = new ArrayList<ClassEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("shopid", shopid);
			params.put("act", 1);
			// Unlike GetShopAllCategory, this call goes through the token variant of the request
			// helper, with act set to 1.
			input = RemotingService.getInputToken(Method2, params, "GET");
			String json = RemotingService.getJson(input);
			all = JSON.parseArray(json, ClassEntity.class);

		} catch (Exception e) {
			all = null;
			e.printStackTrace();
			// Only this method in the class leaves a connect-to-network prompt in the shared
			// Constant.MSG on failure, so callers that receive null can show that message.
			Constant.MSG="请连接网络！";
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
				  } 
		return all;
	}

	/**
	 * Ignores both arguments and returns null; GetLists below does the same.
	 */
	public ClassEntity GetObject(long userid, String Method) {
		return null;
	}

	public List<ClassEntity> GetLists(long userid, String Method) {
		return null;
	}


	public List<ClassEntity> GetReportClass() {
		InputStream input = null;
		List<ClassEntity> all = new ArrayList<ClassEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The report endpoint is written inline rather than held in a constant, and it needs
			// no parameters, so the map stays empty.
			input = RemotingService.getInput("/api/v1/reports", params, "GET");
			String json = RemotingService.getJson(input);
			all = JSON.parseArray(json, ClassEntity.class);

		} catch (Exception e) {
			all = null;
			e.printStackTrace();
		}finally { 
					  if (input != null) 
							try { 
							input.close(); 
							} catch (IOException e) { 
							e.printStackTrace(); 
							} 
					  } 
		return all;
	}

}
