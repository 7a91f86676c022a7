/*
 * Posts an evaluation of an order, made of the packmark, dliverymark and servicemark scores with
 * the user and order ids, to the evaluations endpoint. The reply is parsed into Success, and its
 * flag and message are copied into the shared Constant fields. On failure the result is null and
 * Constant.MSG holds a connect-to-network prompt.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IFaBuCommentModel;

import util.Constant;
import util.RemotingService;

public class FaBuCommentModel implements IFaBuCommentModel {
	private final static String METHOD = "/api/v1/evaluations";

	public Success toFabuComment(int packmark, int dliverymark, int servicemark,
			long userid, long orderid) {
		InputStream input = null;
		Success suc = new Success();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("packmark", packmark);
			params.put("dliverymark", dliverymark);
			params.put("servicemark", servicemark);
			params.put("userid", userid);
			params.put("orderid", orderid);
			// Uses the plain request helper with POST, unlike the token variant that
			// DCommentsModel uses to read the same endpoint.
			input = RemotingService.getInput(METHOD, params,
					"POST");
			String json = RemotingService.getJson(input);
			Log.i("fabu", "发布评论"+json);
			suc = JSON.parseObject(json, Success.class);
			Constant.SUCCESS = suc.isSuccess();
			Constant.MSG = suc.getMsg();
		} catch (Exception e) {
			suc = null;
			Constant.MSG = "请连接网络！";
			Log.i("login_error", "error:" + e.getMessage());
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
		return suc;
	}

}
