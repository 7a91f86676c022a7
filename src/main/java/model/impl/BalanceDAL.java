/*
 * Loads a seller's balance for a user and shop with a GET to "/api/v1/seller/balances", and parses
 * the reply into a single BalanceEntity. The raw JSON is logged under the tag "json". Any
 * exception returns null in place of the preallocated entity.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Balance.BalanceEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IBalanceDAL;

import util.RemotingService;

public class BalanceDAL implements IBalanceDAL
{
	private static final String METHOD="/api/v1/seller/balances";

	@Override
	public BalanceEntity GetBalances(long userid, long shopid)
	{
		BalanceEntity mBalanceEntity = new BalanceEntity();
		InputStream input = null;
		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			// Both ids are sent together, so the server receives the user and shop pair.
			params.put("shopid",shopid);
			input=RemotingService.getInputToken(METHOD, params, "GET");
			String json=RemotingService.getJson(input);
			Log.i("json", json);
			mBalanceEntity=JSON.parseObject(json,BalanceEntity.class);
		}catch (Exception e)
		{
			mBalanceEntity=null;
			e.printStackTrace();
		}finally
		{
			if (input!=null)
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
		return mBalanceEntity;
	}
}
