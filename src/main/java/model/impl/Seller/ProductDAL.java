package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Class.ClassEntity;
import enty.Sale;
import enty.Success;
import enty.seller.ProductModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IProductDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家商品操作。All calls use the sellerproducts path (the one ClassDAL reads shop categories
 * from); the HTTP verb and the parameter names tell one operation from another.
 */
public class ProductDAL implements IProductDAL {
	private static final String Method="/api/v1/seller/sellerproducts";

	/**
	 * 发布商品: the model goes as URL-encoded JSON under jsondata, as SellerAuctionDAL does.
	 */
	@Override
	public Success AddSellerProducts(ProductModel model) {
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("jsondata", URLEncoder.encode(JSON.toJSONString(model), "utf-8"));
			param.put("shopid", model.getShopid());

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
	 * 获取商家商品列表
	 * @param shopid 店铺ID
	 * @param salestatus 1 在售 2 下架
	 * @param auditstatus 审核状态
	 * @param shopcategoryid 店铺分类, 0 为全部
	 */
	@Override
	public List<Sale> GetSellerProducts(long shopid, int salestatus, int auditstatus, int shopcategoryid) {
		List<Sale> list=new ArrayList<Sale>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("salestatus", salestatus);
			param.put("auditstatus", auditstatus);
			param.put("shopcategoryid", shopcategoryid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, which the product fragments show as "no data".
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, Sale.class);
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
	 * 下架商品
	 */
	@Override
	public Success PutSaleOff(long shopid, long productid, String cachekey) {
		return PutSaleStatus(shopid, productid, 2, cachekey);
	}

	/**
	 * 上架商品
	 */
	@Override
	public Success PutSaleOn(long shopid, long productid, String cachekey) {
		return PutSaleStatus(shopid, productid, 1, cachekey);
	}

	/**
	 * Sets the sale status (1 在售, 2 下架, the same codes GetSellerProducts filters by). The cache
	 * key names the list the server should drop. Returns null when the request fails, so the
	 * screens show their 上架失败/下架失败 toast.
	 */
	private Success PutSaleStatus(long shopid, long productid, int salestatus, String cachekey) {
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("productid", productid);
			param.put("salestatus", salestatus);
			param.put("cachekey", cachekey);

			input = RemotingService.getInputToken(Method,param,"PUT");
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
	 * 获取店铺分类, act 0 店铺分类, 1 平台分类 (as ClassDAL).
	 */
	@Override
	public List<ClassEntity> GetShopCategotys(long shopid, int act) {
		List<ClassEntity> list=new ArrayList<ClassEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("act", act);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, ClassEntity.class);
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
