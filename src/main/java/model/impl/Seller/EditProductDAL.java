package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.ProductModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import model.Seller.IEditProductDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家编辑商品: reads one product of the shop and saves the edited (or new, productid 0) product
 * on the sellerproducts path.
 */
public class EditProductDAL implements IEditProductDAL {
	private static final String Method="/api/v1/seller/sellerproducts";

	/**
	 * 获取商品详情
	 * @param shopid 店铺ID
	 * @param productid 商品ID
	 */
	@Override
	public ProductModel GetProductDetails(long shopid, long productid) {
		ProductModel model=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("productid", productid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply gives null, as a failed request does.
			if (!jsonresult.equals(""))
				model = JSON.parseObject(jsonresult, ProductModel.class);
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
	 * 保存商品: the whole model goes as URL-encoded JSON under jsondata (pics, zpdb and infos are
	 * maps), as SellerAuctionDAL sends its auction.
	 */
	@Override
	public Success EditProducts(ProductModel m) {
		// Stays null when the request fails, which the screen reports as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("jsondata", URLEncoder.encode(JSON.toJSONString(m), "utf-8"));
			param.put("shopid", m.getShopid());
			param.put("productid", m.getProductid());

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
