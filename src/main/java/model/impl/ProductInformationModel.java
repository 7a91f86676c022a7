/*
 * Wraps the remote API calls for product detail, shopping cart, browsing history and favorites.
 * Each method puts its arguments into a HashMap and sends it through RemotingService to one of
 * three endpoint paths with an HTTP verb, then parses the JSON reply with fastjson into
 * ProductInformation or Success. Most methods also copy the reply's message and flag into the
 * static Constant.MSG and Constant.SUCCESS, so callers can read the outcome there as well as from
 * the return value. On any exception a method returns null and sets Constant.MSG to the
 * connect-to-network message; the stream is closed in finally either way.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.ProductInformation;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IProductInformationModel;

import util.Constant;
import util.RemotingService;

public class ProductInformationModel implements IProductInformationModel{
		//商品（详情）
		private static final String METHOD = "/api/v1/products";
		//浏览足迹
		private static final String METHOD2 = "/api/v1/historys";
		//加入收藏
		private static final String METHOD3 = "/api/v1/favorites";
	/**
	 * 加载商品的详细信息
	 */
	@Override
	public ProductInformation productinfo(long productid) {
		// This instance is never what callers get: it is replaced by the parsed reply, or by null
		// in the catch branch.
		ProductInformation product=new ProductInformation();
		InputStream is=null;
		String result;
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("productid", productid);
			is=RemotingService.getInputToken(METHOD, map, "GET");
			result=RemotingService.getJson(is);
			Log.i("productone", "单个产品"+result);
			product=(ProductInformation) JSON.parseObject(result, ProductInformation.class);
			Log.i("eee", ""+product);
		} catch (Exception e) {
			// A null return signals failure, and Constant.MSG then holds the message to show the
			// user.
			product=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
			Log.i("login_error", "error:"+e.getMessage());
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return product;
	}
	/**
	 * 添加购物车
	 */
	@Override
	public Success addShopcar(long productid, long userid, long num, String attrs) {
		Success success=new Success();
		InputStream is=null;
		String result;
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("productid", productid);
			map.put("userid", userid);
			map.put("num", num);
			map.put("attrs", attrs);
			is=RemotingService.getInputToken(METHOD, map, "POST");
			result=RemotingService.getJson(is);
			Log.i("addShopcar", "添加购物车"+result);
			success=(Success) JSON.parseObject(result, Success.class);
			// These are shared static fields that any later call overwrites. If the parsed reply
			// is null, getMsg throws, and the catch branch returns null instead.
			Constant.MSG=success.getMsg();
			Constant.SUCCESS=success.isSuccess();
		} catch (Exception e) {
			success=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
			Log.i("register_error", "error:"+e.getMessage());
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					// A failure to close is only printed, so it never replaces the result chosen
					// above.
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	/**
	 * 添加足迹
	 */
	@Override
	public Success addFoot(long memberid, long productid) {
		Success success=new Success();
		InputStream is=null;
		String result;
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("memberid", memberid);
			map.put("productid", productid);
			// Posts memberid and productid to the history path through getInputToken.
			// AddProductHistory posts to the same path, but with the key userid and through
			// getInput.
			is=RemotingService.getInputToken(METHOD2, map, "POST");
			result=RemotingService.getJson(is);
			Log.i("addFoot", "添加足迹"+result);
			success=(Success) JSON.parseObject(result, Success.class);
			Constant.MSG=success.getMsg();
			Constant.SUCCESS=success.isSuccess();
		} catch (Exception e) {
			success=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
			Log.i("register_error", "error:"+e.getMessage());
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	/**
	 * 修改购物车数量
	 */
	@Override
	public Success UpdateShopCarts(long memberid, long num, String attrs) {
		Success success=new Success();
		InputStream is=null;
		String result;
		try {
			Map<String, Object> map=new HashMap<String, Object>();
			// The memberid argument is sent under the key userid. No product id is sent here, only
			// num and attrs.
			map.put("userid", memberid);
			map.put("num", num);
			map.put("attrs", attrs);
			is=RemotingService.getInputToken(METHOD, map, "PUT");
			result=RemotingService.getJson(is);
			success=(Success) JSON.parseObject(result, Success.class);
			Constant.MSG=success.getMsg();
			Constant.SUCCESS=success.isSuccess();
		} catch (Exception e) {
			success=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	/**
	 * 添加商品历史记录
	 */
	@Override
	public Success AddProductHistory(long product, long userid) {
		Success success=new Success();
		InputStream is=null;
		String result;
		try {
    		Map<String, Object> map=new HashMap<String, Object>();
    		map.put("productid", product);
    		map.put("userid", userid);
    		// This call uses RemotingService.getInput, not getInputToken as the other methods in
    		// this class do.
    		is=RemotingService.getInput(METHOD2, map, "POST");
    		result=RemotingService.getJson(is);
    		success=(Success) JSON.parseObject(result, Success.class);
    		Constant.MSG=success.getMsg();
    		Constant.SUCCESS=success.isSuccess();
		} catch (Exception e) {
			success=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	/**
	 * 加入收藏(网买家)
	 */
	@Override
	public Success AddFavorites(long memberid, long productid, int tags) {
		Success success=new Success();
		InputStream is=null;
		String result;
		try {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("productid", productid);
			// The memberid argument goes out as userid, and tags is passed through unchanged as an
			// int.
			map.put("userid", memberid);
			map.put("tags", tags);
			is=RemotingService.getInputToken(METHOD3, map, "POST");
			result=RemotingService.getJson(is);
			success=(Success) JSON.parseObject(result, Success.class);
			Constant.MSG=success.getMsg();
			Constant.SUCCESS=success.isSuccess();
		} catch (Exception e) {
			success=null;
			e.printStackTrace();
			Constant.MSG="请连接网络！";
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
}
