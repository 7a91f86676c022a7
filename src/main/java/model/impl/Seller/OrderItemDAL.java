package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.OrderItemEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IOrderItemDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家订单项: the items of one order, and the price and freight changes of an unpaid order. It uses
 * the sellerorders path of OrderDAL; the price and freight calls send the same parameters as
 * OrderDAL.ModifyPrice and OrderDAL.ModifyShipFrieght.
 */
public class OrderItemDAL implements IOrderItemDAL {
	private static final String Method="/api/v1/seller/sellerorders";

	/**
	 * 获取订单项
	 * @param orderid 订单号
	 * @param shopid 店铺ID
	 * @return never null: SellerOrderItemActivity reads size() at once, so a failure gives an
	 * empty list
	 */
	@Override
	public List<OrderItemEntity> GetOrderItem(long orderid, long shopid) {
		List<OrderItemEntity> list=new ArrayList<OrderItemEntity>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderid", orderid);
			param.put("shopid", shopid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			if (!jsonresult.equals("")) {
				List<OrderItemEntity> items = JSON.parseArray(jsonresult, OrderItemEntity.class);
				if (items != null)
					list = items;
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Constant.MSG="请连接网络！";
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
		return list;
	}

	/***
	 * 修改价格
	 */
	@Override
	public Success ModifyPrice(long orderItemId, double discountAmount, String UserName) {
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderItemId", orderItemId);
			param.put("discountAmount", discountAmount);
			param.put("UserName", UserName);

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
	 * 修改运费
	 */
	@Override
	public Success ModifyFreight(long orderId, double frieght) {
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("orderId", orderId);
			param.put("frieght", frieght);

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
}
