package model.impl;

import com.alibaba.fastjson.JSON;

import enty.HistoricalReturn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IBuyerRefunds;

import util.Constant;
import util.RemotingService;

/**
 * 买家退款记录, on the refunds path that RefundsDetailDAL (refundid&memberid) and the refund
 * application use.
 */
public class BuyerRefunds implements IBuyerRefunds {
	private static final String METHOD = "/api/v1/refunds";

	/**
	 * 获取退款记录列表
	 * @param memberid 用户ID
	 * @param status 1 正在进行, 3 历史 (the values the two after-sale tabs pass)
	 * @return null when the request failed; "[]" gives an empty list
	 */
	@Override
	public List<HistoricalReturn> GetRefundList(long memberid, int status) {
		List<HistoricalReturn> list = new ArrayList<HistoricalReturn>();
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", memberid);
			params.put("status", status);
			input = RemotingService.getInputToken(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			list = JSON.parseArray(json, HistoricalReturn.class);
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
