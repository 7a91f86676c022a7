/*
 * Loads one page of product listings. Every filter, paging and sort argument goes into one map
 * sent by GET to the products path, and the JSON array reply is parsed into Products objects.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Products;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IProductModel;

import util.RemotingService;

public class ProductModel implements IProductModel{
	//商品（列表）
		private static final String METHOD = "/api/v1/products";
	/**
	 * 加载商品信息的实现方法
	 * @param page
	 */
	@Override
	public List<Products> getProducts(long categoryid, int page,
			int rows,String keywords, int orderkey, int ordertype,
			int regionid, int shopid) {
		List<Products> pro=new ArrayList<Products>();
		InputStream is=null;
		String result;
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("categoryid", categoryid);
			map.put("page", page);
			map.put("rows", rows);
			map.put("keywords", keywords);
			map.put("orderkey", orderkey);
			map.put("ordertype", ordertype);
			map.put("regionid", regionid);
			map.put("shopid", shopid);
			is=RemotingService.getInputToken(METHOD, map, "GET");
			result=RemotingService.getJson(is);
			// Both an exact "[]" reply and any exception give null, so the return value alone does
			// not tell an empty page from a failed request.
			if(result.equals("[]")){
				pro=null;
			}else{
			pro=(List<Products>) JSON.parseArray(result, Products.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			pro=null;
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return pro;
	}

}
