package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.Advert.AdvertEntity;
import enty.seller.Advert.AdvertOrderEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IAdvertDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家广告位: the advert slots being auctioned, the shop's advert-slot orders, and paying one.
 * The buyer side reads the adverts themselves from /api/v1/adverts (model.impl.AdvertDAL).
 */
public class AdvertDAL implements IAdvertDAL {
	private static final String Method="/api/v1/seller/selleradverts";

	/**
	 * 竞拍中的广告位
	 * @param type 广告位类型
	 * @param type2 子类型
	 */
	@Override
	public List<AdvertEntity> getAdvertAuctioning(int type, int type2) {
		List<AdvertEntity> list=new ArrayList<AdvertEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("type", type);
			param.put("type2", type2);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, AdvertEntity.class);
			return list;
		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			return null;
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
	 * 广告订单列表
	 * @param shopid 店铺ID
	 */
	@Override
	public List<AdvertOrderEntity> getAdvertOrderList(long shopid) {
		List<AdvertOrderEntity> list=new ArrayList<AdvertOrderEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, AdvertOrderEntity.class);
			return list;
		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
			return null;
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
	 * 支付广告订单
	 * @param paypwd 支付密码, sent as given
	 */
	@Override
	public Success PayAdvertOrder(int id, String orderid, String paypwd, long userid) {
		// Stays null when the request fails; the screens report null as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("id", id);
			param.put("orderid", orderid);
			param.put("paypwd", paypwd);
			param.put("userid", userid);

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
