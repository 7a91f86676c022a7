package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.DesipotModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.Seller.IDesipotDAL;

import util.Constant;
import util.RemotingService;

/**
 * 店铺保证金: the balance and its history, and paying in. DesipotParsenter passes shopid first,
 * then userid; the payment sends the keys OrderDAL.PayDesopit sends (price, paypwd, shopid).
 */
public class DesipotDAL implements IDesipotDAL {
	private static final String Method="/api/v1/seller/sellerdesipots";

	/**
	 * 查询保证金
	 */
	@Override
	public DesipotModel GetShopDesipots(long shopid, long userid) {
		DesipotModel model=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("userid", userid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply gives null, as a failed request does.
			if (!jsonresult.equals(""))
				model = JSON.parseObject(jsonresult, DesipotModel.class);
		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			model=null;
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
		return model;
	}

	/**
	 * 缴纳保证金
	 * @param money 金额
	 * @param paypwd 支付密码, sent as given
	 */
	@Override
	public Success PostDesipots(long money, String paypwd, long userid, long shopid) {
		// Stays null when the request fails; the screens report null as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("price", money);
			param.put("paypwd", paypwd);
			param.put("userid", userid);
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"POST");
			String jsonresult = RemotingService.getJson(input);
			detail = JSON.parseObject(jsonresult, Success.class);
		} catch (Exception ee)
		{
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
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
