/*
 * Fetches and deletes a user's shopping cart over the products endpoint and parses each JSON reply
 * with fastjson. Both methods take the same path: they build a parameter map, open a stream
 * through RemotingService, read it as text, parse it, and close the stream in finally. Any
 * exception yields null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.ShoppingCar;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IShoppingCarModel;

import util.Constant;
import util.RemotingService;

public class ShoppingCarModel implements IShoppingCarModel {
	
	/**
	 * Both the GET and the DELETE calls use this path, so only the HTTP verb tells them apart.
	 */
	private static final String METHOD = "/api/v1/products";

	@Override
	public ShoppingCar getShoppingcar(long userid) {

		InputStream is = null;
		String json = "";
		ShoppingCar Model = new ShoppingCar();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			is = RemotingService.getInputToken(METHOD, params, "GET");
			json = RemotingService.getJson(is);
			// An empty JSON array means the cart is empty
			if (json.equals("[]")) {
				// Callers get null both for an empty cart and for a failed request, so the return
				// value alone cannot tell the two apart.
				Model = null;
			} else {
				Model = JSON.parseObject(json, ShoppingCar.class);
			}

		} catch (Exception e) {

			e.printStackTrace();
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
	/**
	 * productids goes to the server as one string, just as it was passed in.
	 */
	@Override
	public Success deleteShopcar(String productids, long userid) {

		InputStream is = null;
		String json = "";
		Success Model = new Success();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("productids", productids);
			params.put("userid", userid);
			is = RemotingService.getInputToken(METHOD, params, "DELETE");
			json = RemotingService.getJson(is);
			Log.i("delete", "删除购物车" + json);
			Model = JSON.parseObject(json, Success.class);
			// Copies the server message into the shared Constant.MSG. If parsing throws first,
			// this line is skipped and MSG keeps its earlier value.
			Constant.MSG = Model.getMsg();

		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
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
