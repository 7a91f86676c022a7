/*
 * Talks to the auction endpoint for four actions: a user's auction list, the home auction list,
 * one auction's detail and placing a bid. Each method fills a parameter map, opens a stream
 * through RemotingService and reads the JSON reply, then maps it with fastjson and closes the
 * stream in finally. All calls use the token variant of the helper except the detail call. On any
 * exception the result becomes null, and only the detail call also sets the shared Constant.MSG
 * network prompt.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Auction.AuctionDetailEntity;
import enty.Auction.OfferResultEntity;
import enty.HomeAuctionEntity;
import enty.User.AuctionModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IUserAuctionDAL;

import util.Constant;
import util.RemotingService;

public class DAuctionModel implements IUserAuctionDAL{
	private final static String METHOD = "/api/v1/Auction";
	public List<AuctionModel> GetAuctionList(int memberid, int type) {
		InputStream input = null;
		List<AuctionModel> list = new ArrayList<AuctionModel>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userid", memberid);
			params.put("showtype", type);
			// The member id is sent under the name userid, and showtype selects which of the
			// user's auctions the server returns.
			input = RemotingService.getInputToken(METHOD, params, "GET");
			String json = "";
			if (!json.equals("[]")) {
				json = RemotingService.getJson(input);
			}
			// A parse failure lands in the catch below, so a malformed reply returns null rather
			// than a partial list.
			list = JSON.parseArray(json, AuctionModel.class);
			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
			 } 
		return list;
	}
	
	/**
	 * 首页竞拍列表
	 */
	public List<HomeAuctionEntity> GetHomeAuctionLists(long categoryid,
			long shopid, int pid,String keywords) {
		InputStream input = null;
		List<HomeAuctionEntity> list = new ArrayList<HomeAuctionEntity>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auctionstatus", categoryid);
			params.put("categoryid", shopid);
			params.put("shopid", pid);
			params.put("keywords", keywords);
			input = RemotingService.getInputToken(METHOD, params, "GET");
			String json = "";
			if (!json.equals("[]")) {
				json = RemotingService.getJson(input);
			}
			// Logs the raw reply under the auctionJson tag before parsing, which shows exactly
			// what the server sent when mapping fails.
			Log.i("auctionJson", json);
			list = JSON.parseArray(json, HomeAuctionEntity.class);
			
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
			 } 
		return list;
	}

	/**
	 * 竞拍详情
	 */
	public AuctionDetailEntity GetAuctionDetail(int auctionid, int type) {
		InputStream input = null;
		AuctionDetailEntity AuctionDetail = new AuctionDetailEntity();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auctionid", auctionid);
			params.put("type", type);
			
			// The detail request uses the plain request helper, not the token variant used by the
			// other three methods.
			input = RemotingService.getInput(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			
			AuctionDetail = JSON.parseObject(json, AuctionDetailEntity.class);

		} catch (Exception e) {
			AuctionDetail = null;
			// On failure a connect-to-network prompt is left in Constant.MSG and the exception
			// message is logged under register_error, in addition to returning null.
			Constant.MSG="请连接网络！";
			Log.i("register_error", "error:"+e.getMessage());
			e.printStackTrace();
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
				  } 
		return AuctionDetail;
	}

	/**
	 * 竞拍出价
	 */
	public OfferResultEntity PutOffer(int auctionid, long userid, double money,long shopid) {
		InputStream input = null;
		OfferResultEntity result = new OfferResultEntity();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("auctionid", auctionid);
			params.put("userid", userid);
			params.put("money", money);
			params.put("shopid", shopid);
			
			// The bid is sent with PUT through the token variant. The auction, user and shop ids
			// go alongside money as a double, and the reply is parsed into an OfferResultEntity.
			input = RemotingService.getInputToken(METHOD, params, "PUT");
			String json = RemotingService.getJson(input);
			result=JSON.parseObject(json, OfferResultEntity.class);
		} catch (Exception e) {
			result=null;
			e.printStackTrace();
		}finally { 
				  if (input != null) 
						try { 
						input.close(); 
						} catch (IOException e) { 
						e.printStackTrace(); 
						} 
				  } 
		return result;
	}
}
