/*
 * Reads and posts order evaluations through the evaluations endpoint. GetBuyerCommentList sends
 * member, order and showtype by GET and parses an OrderCommentModel. AddBuyerComments POSTs three
 * star marks plus the per-product comments as one JSON string and parses a Success. Both close
 * their stream in finally and set Constant.MSG to a network message on failure.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.OrderCommentModel;
import enty.SubmitComment;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ISubmitComment;

import util.Constant;
import util.RemotingService;

public class SubmitCommentDAL implements ISubmitComment {
	
	private static final String METHOD = "/api/v1/evaluations";

	@Override
	public List<SubmitComment> GetLists(long userid, String Method) {
		return null;
	}

	@Override
	public SubmitComment GetObject(long userid, String Method) {
		return null;
	}

	/**
	 * Returns null on any exception. showtype is sent as a boolean parameter value.
	 */
	@Override
	public OrderCommentModel GetBuyerCommentList(long memberid, long orderid,
			boolean showtype) {

		InputStream is = null;
		String json = "";
		OrderCommentModel Model = new OrderCommentModel();
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("orderid", orderid);
			params.put("showtype", showtype);
			is = RemotingService.getInputToken(METHOD, params, "GET");
			json = RemotingService.getJson(is);
			Log.i("json",json);
			Model = JSON.parseObject(json, OrderCommentModel.class);

		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
			Constant.MSG = "请连接网络！";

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

	@Override
	public Success AddBuyerComments(int star1, int star2, int star3,
			long userid, long orderid, String JsonStr) {

		InputStream is = null;
		String json = "";
		Success Model = new Success();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The star arguments map by position: star1 to packmark, star2 to dliverymark and
			// star3 to servicemark. Callers must keep that order.
			params.put("packmark", star1);
			params.put("dliverymark", star2);
			params.put("servicemark", star3);
			params.put("userid", userid);
			params.put("orderid", orderid);
			// JsonStr is sent unchanged as productCommentsJSON; this method neither builds nor
			// checks it.
			params.put("productCommentsJSON", JsonStr);

			is = RemotingService.getInputToken(METHOD, params, "POST");
			json = RemotingService.getJson(is);
			Log.i("json",json);
			Model = JSON.parseObject(json, Success.class);

		} catch (Exception e) {

			// Model is not reset here, so on failure the caller receives the empty Success built
			// above rather than null.
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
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
