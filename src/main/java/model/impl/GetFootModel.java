/*
 * Fetches a member's browsing history as a list of FootPrint records. The member id is sent with a
 * token-carrying GET to the history path, and fastjson parses the JSON array reply. Any exception
 * makes the method return null instead of a list.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.FootPrint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IGetFootModel;

import util.RemotingService;

public class GetFootModel implements IGetFootModel {

    private static final String METHOD="/api/v1/historys";
	@Override
	public List<FootPrint> getFoot(long memberid) {
		List<FootPrint> footPrintList=new ArrayList<FootPrint>();
		InputStream inputStream = null;
		 try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("memberid",memberid);
            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
            String json = RemotingService.getJson(inputStream);
           Log.i("getFoot", "获取足迹:"+json);
           footPrintList = JSON.parseArray(json, FootPrint.class);
           // Returning here still runs the finally block, so the stream is closed on success as
           // well as on failure.
           return  footPrintList;
	        } catch (Exception e) {
	        	Log.i("yj","error");
	            footPrintList=null;
	        	e.printStackTrace();
	        } finally {
	            if (inputStream != null) {
	                try {
	                	inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return footPrintList;
	}
}
