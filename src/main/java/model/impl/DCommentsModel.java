/*
 * Reads comments from the server: a member's own evaluations, one page at a time, and the comments
 * on one product. Both methods send a token-authenticated GET, read the reply as JSON and parse it
 * with fastjson, closing the stream in finally. An empty array or any exception yields null.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Comments;
import enty.MyComments;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IDCommentsModel;

import util.RemotingService;

public class DCommentsModel implements IDCommentsModel {
	
	private final static String METHOD = "/api/v1/evaluations";
	private final static String METHOD2 = "/api/v1/Products";
	public List<MyComments> getMyComments(long memberid, int page, int pagesize,
			boolean showtype) {
		InputStream input = null;
		List<MyComments> mycomment = new ArrayList<MyComments>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("page", page);
			// The page size is sent under the name rows, and the boolean showtype is put into the
			// map as it is.
			params.put("rows", pagesize);
			params.put("showtype", showtype);
			input = RemotingService.getInputToken(METHOD, params,
					"GET");
			String json = RemotingService.getJson(input);
			if (json.equals("[]")) {
				mycomment = null;
			} else {
				mycomment = JSON.parseArray(json, MyComments.class);
			}
		} catch (Exception e) {
			// Logs a fixed error marker under the yj tag; the exception detail only appears in the
			// stack trace printed below.
			Log.i("yj", "error");
			mycomment = null;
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
		return mycomment;
	}

	public List<Comments> getProductComments(int pid,int pagesize) {
		InputStream input = null;
		List<Comments> prowcomments = new ArrayList<Comments>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pid", pid);
			// The second argument is sent as lv, and this request goes to the products endpoint
			// rather than the evaluations one.
			params.put("lv", pagesize);
			input = RemotingService.getInputToken(METHOD2, params,
					"GET");
			String json = RemotingService.getJson(input);
			if (json.equals("[]")) {
				prowcomments = null;
			} else {
				prowcomments = JSON.parseArray(json, Comments.class);
			}
		} catch (Exception e) {
			prowcomments = null;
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
		return prowcomments;
	}

}
