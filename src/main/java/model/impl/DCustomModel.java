/*
 * Sends a token-authenticated GET to the custom endpoint with the user id, then closes the
 * response stream without reading it. The returned list is the one created at the start, with
 * nothing added, and exceptions are discarded.
 */
package model.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ICustomDAL;

import util.RemotingService;

public class DCustomModel implements ICustomDAL{
	private final static String METHOD = "/api/v1/Custom";
	public List<DCustomModel> GetCustomList(int userid) {
		List<DCustomModel> list=new ArrayList<DCustomModel>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", userid);
			
			InputStream in = RemotingService.getInputToken(METHOD, params,"GET");
			if (in != null) {
				in.close();
			}
			
		} catch (Exception e) {
			
		}
		
		return list;
	}
}
