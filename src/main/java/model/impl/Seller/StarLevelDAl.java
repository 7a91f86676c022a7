package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.seller.StarEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.Seller.IStarLevelDAL;

import util.Constant;
import util.RemotingService;

/**
 * 店铺星级与认证: the shop's star level and its certificate pictures.
 */
public class StarLevelDAl implements IStarLevelDAL {
	private static final String Method="/api/v1/seller/sellerstarlevels";

	/**
	 * 获取店铺星级
	 * @param access_token not sent: the token goes in the Authorization header, as for every
	 * seller call
	 */
	@Override
	public StarEntity getShopStarLevel(long userid, long shopid, String access_token) {
		StarEntity model=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userid", userid);
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply gives null, as a failed request does.
			if (!jsonresult.equals(""))
				model = JSON.parseObject(jsonresult, StarEntity.class);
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
}
