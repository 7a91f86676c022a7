/*
 * Cancels an order by sending a GET to "/api/v1/orders" with the order id and username, and parses
 * the reply into a Success. The success flag and message are then copied into the shared
 * Constant.SUCCESS and Constant.MSG for other code to read. On any exception the method returns
 * null and sets MSG to a network prompt, leaving SUCCESS at its previous value.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.ICancelOrderModel;

import util.Constant;
import util.RemotingService;

public class CancelOrderModel implements ICancelOrderModel
{
	private static final String METHOD="/api/v1/orders";

	@Override
	public Success toCancelOrder(long orderid, String username)
	{
		Success cancel=new Success();
		InputStream input=null;
		try{
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("orderid",orderid);
			params.put("username",username);
			input=RemotingService.getInput(METHOD,params,"GET");
			String json=RemotingService.getJson(input);
			Log.i("cancel","取消订单"+json);
			cancel=JSON.parseObject(json,Success.class);
			// If parsing yields null, this dereference throws, the catch below runs, and the
			// caller gets null with the network message.
			Constant.SUCCESS = cancel.isSuccess();
			Constant.MSG = cancel.getMsg();
		}catch (Exception e)
		{
			cancel = null;
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
			// The failure is logged under the tag "login_error", even though this is the cancel
			// path.
			Log.i("login_error", "error:"+e.getMessage());
		} finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return cancel;
	}
}
