/*
 * Fetches chat messages and updates a message's status over the remote API, with both calls using
 * the same messages endpoint. Each call builds a parameter map, opens a response stream through
 * RemotingService, reads it as a JSON string and maps it with fastjson. The stream is closed in
 * finally whether or not the call succeeded. Failures are printed and turned into a null result,
 * so callers must check for null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.ChatMessage;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IChatMessageDAL;

import util.Constant;
import util.RemotingService;

public class ChatMessageDAL implements IChatMessageDAL{
	
	private final static String METHOD = "/api/v1/messages";

	public List<ChatMessage> GetAllChatMessage(int reciveid, int pagenum) {
		InputStream input = null;
		List<ChatMessage> chatmessage = new ArrayList<ChatMessage>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("reciveid", reciveid);
			params.put("type", pagenum);
			input = RemotingService.getInput(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			// An empty JSON array gives null rather than an empty list, so null means both no
			// messages and a failed request.
			if(!json.equals("[]")){
				chatmessage = JSON.parseArray(json, ChatMessage.class);
			}else{
				chatmessage = null;
			}
		} catch (Exception e) {
			chatmessage = null;
			e.printStackTrace();
		}finally { 
			  if (input != null) 
					try { 
					input.close(); 
					} catch (IOException e) { 
					e.printStackTrace(); 
					} 
			  } 
		return chatmessage;
	}

	public Success PutMessageStatus(int Id) {
		InputStream input = null;
		Success suc = new Success();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", Id);
			// Uses the token variant of the request helper with PUT. Besides returning the parsed
			// Success, it copies the success flag and message into the shared Constant fields for
			// callers that read them afterwards.
			input = RemotingService.getInputToken(METHOD, params, "PUT");
			String json = RemotingService.getJson(input);
			suc = JSON.parseObject(json, Success.class);
			Constant.SUCCESS = suc.isSuccess();
			Constant.MSG = suc.getMsg();
		} catch (Exception e) {
			suc = null;
			e.printStackTrace();
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
				  } 
		return suc;
	}
}
