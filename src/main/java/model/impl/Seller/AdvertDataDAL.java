package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.Advert.AdvertPositionEntity;
import enty.seller.Advert.ProductContentEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IAdvertDatADAL;

import util.Constant;
import util.RemotingService;

/**
 * 广告素材: the shop's products/articles/auctions an advert can point to, posting an advert, and
 * the shop's posted adverts.
 */
public class AdvertDataDAL implements IAdvertDatADAL {
	private static final String Method="/api/v1/seller/selleradvertdatas";

	/**
	 * 广告数据源
	 * @param shopid 店铺ID
	 * @param type product, artice, auction or shop, as SelectAdvertDataActivity gets it
	 */
	@Override
	public List<ProductContentEntity> getAdvertDataList(long shopid, String type) {
		List<ProductContentEntity> list=new ArrayList<ProductContentEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("type", type);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, ProductContentEntity.class);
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
	 * 提交广告
	 * @param jsondata the advert JSON, already URL-encoded by AddAdvertActivity
	 */
	@Override
	public Success PostAdvert(String jsondata) {
		// Stays null when the request fails; the screens report null as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("jsondata", jsondata);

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

	/**
	 * 我的广告
	 * @param shopid 店铺ID
	 * @param type1 广告位类型, 0 为全部
	 * @param type2 子类型, 0 为全部
	 */
	@Override
	public List<AdvertPositionEntity> getAdvertPositionList(long shopid, int type1, int type2) {
		List<AdvertPositionEntity> list=new ArrayList<AdvertPositionEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("type1", type1);
			param.put("type2", type2);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, AdvertPositionEntity.class);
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
}
