/*
 * Wraps three order requests that share the users path and a token-carrying GET: listing a
 * member's orders, confirming receipt of goods, and looking up parcel tracking. The calls differ
 * only in the parameter keys they send. Replies are parsed into Order, Success or PostalDetail. On
 * any exception a call returns null and puts a connect-to-network prompt in Constant.MSG, and
 * finally always closes an opened stream.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Order;
import enty.PostalDetail;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IMyOrderModel;

import util.Constant;
import util.RemotingService;

public class MyOrderModel implements IMyOrderModel {
	 private static final String METHOD="/api/v1/users";
	@Override
	public Order getMyOrder(long memberid,int type,int ordertype) {
		Order order=new Order();
		InputStream inputStream = null;
		 try {
	            Map<String, Object> map = new HashMap<String, Object>();
	            map.put("memberid",memberid);
	            map.put("type",type);  
	            map.put("ordertype",ordertype);  
	            map.put("showtype",0);
	            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
	            String json = RemotingService.getJson(inputStream);
	           Log.i("myorder", "我的订单"+json);
	           order = JSON.parseObject(json, Order.class);
	           // Logging getData dereferences the parsed order. If parsing yields null, this line
	           // throws and the method returns null.
	           Log.i("order.size",""+order.getData());
	        } catch (Exception e) {
				e.printStackTrace();
				order=null;
				Constant.MSG="请连接网络！";
				Log.i("login_error","error:"+e.getMessage());
	        } finally {
	            if (inputStream != null) {
	                try {
	                	inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return order;
	}
	@Override
	public Success SureReciveGood(long orderid, String username, String paypwd) {
		Success success=new Success();
		  InputStream inputStream = null;
		  try {
	        	Map<String, Object> map = new HashMap<String, Object>();
	            map.put("orderid",orderid);
	            map.put("username", username);
	            map.put("paypwd",paypwd);
	            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
	            String json = RemotingService.getJson(inputStream);
	            success = JSON.parseObject(json, Success.class);
	        } catch (Exception e) {
				e.printStackTrace();
				success=null;
				Constant.MSG="请连接网络！";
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
	/**
	 * Looks up tracking by carrier name and shipment number. Unlike the other two calls, it passes
	 * no member or user identifier.
	 */
	public PostalDetail GetPosttalDetail(String expresscompanyname, String shipordernumber) {
		 PostalDetail  postalDetail=new PostalDetail();
		  InputStream inputStream = null;
		  try {
	        	Map<String, Object> map = new HashMap<String, Object>();
	            map.put("expresscompanyname",expresscompanyname);
	            map.put("shipordernumber", shipordernumber);
	            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
	            String json = RemotingService.getJson(inputStream);
	            postalDetail = JSON.parseObject(json, PostalDetail.class);
	        } catch (Exception e) {
				e.printStackTrace();
				postalDetail=null;
				Constant.MSG="请连接网络！";
	        } finally {
	            if (inputStream != null) {
	                try {
	                    inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return postalDetail;
	}

}
