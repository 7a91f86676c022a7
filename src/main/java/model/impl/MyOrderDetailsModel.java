/*
 * Loads one buyer order's details as a BuyerOrderDetails object. The order id and member id go in
 * a token-carrying GET to the users path, and fastjson parses the JSON reply. Failures return null
 * and put a connect-to-network prompt in Constant.MSG.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.BuyerOrderDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IMyOrderDetailsModel;

import util.Constant;
import util.RemotingService;

public class MyOrderDetailsModel implements IMyOrderDetailsModel {
	 private static final String METHOD="/api/v1/users";
	@Override
	public BuyerOrderDetails getBuyorderDetails(long orderids, long memberid) {
		BuyerOrderDetails buyerOrderDetails=new BuyerOrderDetails();
		InputStream inputStream = null;
		 try {
			 	Map<String, Object> map = new HashMap<String, Object>();
	            map.put("orderids",orderids);
	            map.put("memberid",memberid);
	            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
	            String json = RemotingService.getJson(inputStream);
	           Log.i("orderDetails", "订单详情"+json);
	           buyerOrderDetails = JSON.parseObject(json, BuyerOrderDetails.class);
	           // This log runs inside the try. A reply whose product or product list is missing
	           // throws here, so the caller gets null and the network prompt even though the
	           // request itself succeeded.
	           Log.i("detailss", ""+buyerOrderDetails.getProduct().getList().size());
	        } catch (Exception e) {
				e.printStackTrace();
				buyerOrderDetails=null;
				Constant.MSG="请连接网络！";
				Log.i("orderDetails_error","error:"+e.getMessage());
	        } finally {
	            if (inputStream != null) {
	                try {
	                	inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return buyerOrderDetails;
	    }

}
