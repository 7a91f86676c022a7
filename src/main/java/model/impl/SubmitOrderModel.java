/*
 * Submits orders and loads the data for the order-submission page through the orders endpoint.
 * toSubmitOrders and MakeOrders POST the same thirteen parameters. toSubmitOrders fixes etype, eid
 * and price at zero, while MakeOrders takes them from the caller. Both copy the reply's success
 * flag and message into the shared Constant.SUCCESS and Constant.MSG, which callers read after the
 * call. getSubmitOrderDeatils GETs by member and cart ids, and every method returns null on any
 * exception.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.SubmitOrderDetails;
import enty.SubmitOrders;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.ISubmitOrderModel;

import util.Constant;
import util.RemotingService;

public class SubmitOrderModel implements ISubmitOrderModel {

	private static final String METHOD = "/api/v1/orders";

	@Override
	public SubmitOrders toSubmitOrders(long memberid, String cartitemids,
			long recieveaddressid, String couponids, int invoicetype,
			String invoicetitle, String invoicecontext,String paypwd,
			int integral, int balancetype) {

		InputStream is = null;
		String json = "";
		SubmitOrders Model = new SubmitOrders();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("cartitemids", cartitemids);
			params.put("recieveaddressid", recieveaddressid);
			params.put("couponids", couponids);
			params.put("invoicetype", invoicetype);
			params.put("invoicetitle", invoicetitle);
			params.put("invoicecontext", invoicecontext);
			params.put("paypwd", paypwd);
			// etype, eid and price are always sent as 0 here. Price goes as the Integer 0, whereas
			// MakeOrders sends it as a Double.
			params.put("etype", 0);
			params.put("eid",0);
			params.put("price", 0);
			params.put("integral", integral);
			params.put("balancetype", balancetype);
			is = RemotingService.getInputToken(METHOD, params, "POST");
			json = RemotingService.getJson(is);
			Log.i("sumbit", "提交订单"+json);
			Model = JSON.parseObject(json, SubmitOrders.class);
			// SUCCESS and MSG are written only when parsing succeeds. After an exception, SUCCESS
			// keeps whatever an earlier call left, and the catch block overwrites MSG with the
			// network message.
			Constant.SUCCESS = Model.isSuccess();
			Constant.MSG = Model.getMsg();
		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
			Constant.MSG = "请连接网络！";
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

	/**
	 * Keys and order match toSubmitOrders one for one. The only difference is that etype, eid and
	 * price come from the arguments, and price is a double.
	 */
	@Override
	public SubmitOrders MakeOrders(long memberid, String cartitemids,
			long recieveaddressid, String couponids, int invoicetype,
			String invoicetitle, String invoicecontext,String paypwd,
			int integral, int balancetype,int etype,int eid,double price) {
		
		InputStream is = null;
		String json = "";
		SubmitOrders Model = new SubmitOrders();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("cartitemids", cartitemids);
			params.put("recieveaddressid", recieveaddressid);
			params.put("couponids", couponids);
			params.put("invoicetype", invoicetype);
			params.put("invoicetitle", invoicetitle);
			params.put("invoicecontext", invoicecontext);
			params.put("paypwd", paypwd);
			params.put("etype", etype);
			params.put("eid",eid);
			params.put("price", price);
			params.put("integral", integral);
			params.put("balancetype", balancetype);
			is = RemotingService.getInputToken(METHOD, params, "POST");
			json = RemotingService.getJson(is);
			Log.i("sumbit", "提交订单"+json);
			Model = JSON.parseObject(json, SubmitOrders.class);
			// Callers that check Constant.SUCCESS after this call see this reply's flag only if
			// the parse above did not throw.
			Constant.SUCCESS = Model.isSuccess();
			Constant.MSG = Model.getMsg();
		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
			Constant.MSG = "请连接网络！";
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

	/**
	 * cartids is sent as one string under the key cartids, while the two submit calls use
	 * cartitemids.
	 */
	@Override
	public SubmitOrderDetails getSubmitOrderDeatils(long memberid, String cartids) {

		InputStream is = null;
		String json = "";
		SubmitOrderDetails Model = new SubmitOrderDetails();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("cartids", cartids);
			is = RemotingService.getInputToken(METHOD, params, "GET");
			json = RemotingService.getJson(is);
			Log.i("submitOrderDetails", "获取订单提交页面数据"+json);
			// The parsed details are only returned; unlike the submit calls, no Constant field is
			// updated on success.
			Model = JSON.parseObject(json, SubmitOrderDetails.class);

		} catch (Exception e) {

			e.printStackTrace();
			Model = null;
			Constant.MSG = "请连接网络！";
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
