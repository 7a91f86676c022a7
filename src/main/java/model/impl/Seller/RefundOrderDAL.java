/*
 * Client-side access to seller refund orders on the sellerrefunds path. One GET lists refunds by
 * audit status and show type, and one PUT records the seller's decision with a remark. Both send a
 * parameter map through RemotingService, parse the JSON reply with fastjson and close the stream
 * in finally.
 */
package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.PendingReturn;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IRefundOrderDAL;

import util.Constant;
import util.RemotingService;

public class RefundOrderDAL implements IRefundOrderDAL {
	private static final String Method="/api/v1/seller/sellerrefunds";
	/**
	 * 获取待处理退货单，处理退货单，已退货单
	 */
	@Override
	public List<PendingReturn> GetRefundOrderList(long shopid, int page,int rows,int auditstatus,int showtype) 
	{
		List<PendingReturn> list=new ArrayList<PendingReturn>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("rows", 1);
			param.put("page", 1000);
			param.put("auditstatus", auditstatus);
			param.put("showtype", showtype);
			
			
			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// Only the exact reply "[]" maps to null. Any other text goes to parseArray, and a
			// parse error drops into the catch.
			if (!jsonresult.equals("[]"))
				list=JSON.parseArray(jsonresult, PendingReturn.class);
			else
				list=null;
			return list;

		} catch (Exception ee) {
			ee.printStackTrace();
			// The method sets the shared prompt and returns null, so the return value alone cannot
			// tell an empty result from a failure.
			Constant.MSG="请连接网络！";
			list=null;
			return list;

		}finally
		{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
}

	/**
	 * 同意或者拒绝退货申请
	 */
	@Override
	public Success AgreeRefund(long refundid,int auditstatus,String Reson,String UserName,String cachekey)
	{
		// Returned unchanged if the request or the parsing throws, so a failure yields this
		// default object rather than null.
		Success detail= new Success();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("refunid", refundid);
			param.put("auditstatus", auditstatus);
			param.put("sellerremark", Reson);
			param.put("sellername", UserName);
			param.put("cachekey", cachekey);
			
			// No Constant.MSG is set on failure here, unlike the list query.
			input = RemotingService.getInputToken(Method,param,"PUT");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
			
			return detail;	
		} catch (Exception ee) 
		{
			ee.printStackTrace();
		}
		finally{
			if(null!=input){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return detail;
	}

}
