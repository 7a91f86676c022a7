/*
 * Loads the comments a member has already written, as a list of MyComments. The type and member id
 * go out in a token-carrying GET to the evaluations path, and fastjson parses the JSON array
 * reply. A null return means the request, the read or the parse threw. Callers should tell null
 * apart from an empty list, which a reply of an empty array produces.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.MyComments;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IHaveCommentsModel;

import util.RemotingService;

/**
 * 请求我点评网路数据交互
 */
public class HaveCommentsModel implements IHaveCommentsModel {

	private static final String METHOD = "/api/v1/evaluations";
	@Override
	public List<MyComments> getMyHaveComments(int type,long memberid) {
		List<MyComments> myCommentsList = new ArrayList<MyComments>();
		InputStream inputStream = null;
 	    try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type",type);
            map.put("memberid",memberid);
            inputStream = RemotingService.getInputToken(METHOD,map, "GET");
            String json = RemotingService.getJson(inputStream);
           Log.i("havecomments", "已有评论:"+json);
           myCommentsList = JSON.parseArray(json, MyComments.class);
           // The finally block below still closes the stream before this list reaches the caller.
           return  myCommentsList;
        } catch (Exception e) {
        	Log.i("yj","error");
        	myCommentsList=null;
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
        return myCommentsList;
	}

}
