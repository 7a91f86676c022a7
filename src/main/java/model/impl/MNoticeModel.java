/*
 * Fetches system notices as a list of NoticeModel. The acts argument is the only parameter of a
 * token-carrying GET to the System path. Fastjson parses the JSON array reply, and any exception
 * yields null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.NoticeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.INoticeDAL;

import util.RemotingService;

public class MNoticeModel implements INoticeDAL {

	private static final String METHOD = "/api/v1/System";

	@Override
	public List<NoticeModel> getNoticeList(String acts) {
		List<NoticeModel> noticeModelsList = new ArrayList<NoticeModel>();
		InputStream inputStream = null;
		try {
           Map<String, Object> map = new HashMap<String, Object>();
           map.put("acts",acts);
           inputStream = RemotingService.getInputToken(METHOD,map, "GET");
           String json = RemotingService.getJson(inputStream);
           noticeModelsList = JSON.parseArray(json, NoticeModel.class);
        } catch (Exception e) {
        	// Nothing is logged and Constant.MSG is left untouched here, so a caller sees a
        	// failure only as this null and a stack trace.
        	noticeModelsList=null;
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
		return noticeModelsList;
	}

}
