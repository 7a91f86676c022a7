/*
 * Client-side data access for seller orders. Every method builds a parameter map, sends it to the
 * one sellerorders path through RemotingService with a chosen HTTP verb, and turns the JSON reply
 * into entities with fastjson. The list query returns null on an empty reply or on any failure,
 * and on failure it also writes a network prompt into the shared Constant.MSG. The five update
 * calls return a Success object and fall back to the one created on entry when anything throws.
 * Each method closes its response stream in finally.
 */
package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.ToBeShipped;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IOrderDAL;

import util.Constant;
import util.RemotingService;

public class OrderDAL implements IOrderDAL {
	/**
	 * All six calls share this path, so the HTTP verb and the parameter names are what set one
	 * request apart from another.
	 */
	private static final String Method="/api/v1/seller/sellerorders";
	/**
	 *  获取待发货,退货宝待发货 订单集
	 */
	@Override
	public List<ToBeShipped> GetSellerOrders(long shopid,int auditstatus,int ordertype) {
		List<ToBeShipped> list=new ArrayList<ToBeShipped>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			// The paging values are constants here, so every call sends the same rows and page
			// numbers.
			param.put("rows", 1);
			param.put("page", 1000);
			param.put("auditStatus", auditstatus);
			param.put("ordertype", ordertype);
			
			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply yields null rather than an empty list. A reply of "[]" passes this
			// check and parses to an empty list.
			if (jsonresult.equals(""))
				return null;

			
			list = JSON.parseArray(jsonresult, ToBeShipped.class);
			return list;

		} catch (Exception ee) {
			ee.printStackTrace();
			// Constant.MSG is static shared state that a caller can show after getting null. A
			// JSON parse error also lands here and sets the same prompt.
			Constant.MSG="请连接网络！";
			list=null;
			return null;

		}finally
		{
			// input is still null if the request itself threw, so this guard is needed before
			// closing. A failed close is only printed.
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***
	 * 取消订单
	 */
	@Override
	public Success CancelOrder(long shopid,String sellername,String Reson)
	{
		// Built up front so that, if any step below throws, the final return hands back this
		// default object instead of null.
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderid", shopid);
			param.put("sellername", sellername);
			// The resons key is sent only for a non-empty reason. A null Reson throws here and is
			// caught, and the default Success is returned without any request being made.
			if(!Reson.equals(""))
				param.put("resons", Reson);

			
			// ModifyPrice and ModifyShipFrieght also use PUT on the same path, so only the
			// parameter set differs between these three requests.
			input = RemotingService.getInputToken(Method,param,"PUT");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}

	/***
	 * 发货
	 */
	@Override
	public Success SendGoods(String orderids,String companynames,String shipnumbers,String SellerName)
	{
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			// The ids, company names and ship numbers each go out as one string value, unchanged.
			param.put("orderids", orderids);
			param.put("companynames", companynames);
			param.put("shipnumbers", shipnumbers);
			param.put("sellername", SellerName);
			
			// POST, like PayDesopit, so the two requests differ only in their parameters.
			input = RemotingService.getInputToken(Method,param,"POST");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}

	/***
	 * 修改价格
	 */
	@Override
	public Success ModifyPrice(long orderItemId,double discountAmount, String UserName)
	{
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderItemId", orderItemId);
			param.put("discountAmount", discountAmount);
			param.put("UserName", UserName);
			
			input = RemotingService.getInputToken(Method,param,"PUT");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}

	/**
	 * 修改运费
	 */
	@Override
	public Success ModifyShipFrieght(long orderId,double frieght)
	{
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderId", orderId);
			param.put("frieght", frieght);
			
			input = RemotingService.getInputToken(Method,param,"PUT");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}
	
	/**
	 * 付款
	 */
	@Override
	public Success PayDesopit(long orderid,double price,long shopid,String paypwd)
	{
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderid", orderid);
			param.put("price", price);
			param.put("shopid", shopid);
			// The payment password goes into the request map like any other parameter.
			param.put("paypwd", paypwd);
			
			input = RemotingService.getInputToken(Method,param,"POST");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This line runs only after an exception, because the try block returns on success.
		return detail;
	}

}
