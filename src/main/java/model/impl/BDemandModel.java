/*
 * Loads a buyer's custom demand with a GET to "/api/v1/Custom" and parses the reply as one Custom
 * object instead of a list. The raw JSON is logged. Any exception yields null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.User.Custom;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IBuyerDemandDAL;

import util.RemotingService;

/**
 * 我的定制
 */
public class BDemandModel implements IBuyerDemandDAL
{
	private static final String METHOD="/api/v1/Custom";
	@Override
	public Custom GetDemandList(int customid)
	{
		Custom list=new Custom();
		InputStream input=null;
		try
		{
			Map<String,Object> params=new HashMap<String,Object>();
			// The customid argument is sent under the key "userid".
			params.put("userid",customid);
			input=RemotingService.getInputToken(METHOD,params,"GET");
			String json=RemotingService.getJson(input);
			Log.i("json",json);
			// No "[]" check is made here; the text goes straight to the object parser.
			list=JSON.parseObject(json,Custom.class);
		}
		catch (Exception e)
		{
			list=null;
			e.printStackTrace();
		}
		finally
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
		return list;
	}
}
