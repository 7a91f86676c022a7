package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.ArticleModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.IArticleDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家资讯: the shop's articles on the SellerArtices path (ClassDAL reads the article channels
 * from the same path, without parameters).
 */
public class ArticleDAL implements IArticleDAL {
	private static final String Method="/api/v1/seller/SellerArtices";

	/**
	 * 获取文章列表
	 * @param shopid 店铺ID
	 * @param typeid 栏目, 0 为全部
	 */
	@Override
	public List<ArticleModel> getArticlesList(long shopid, int typeid) {
		List<ArticleModel> list=new ArrayList<ArticleModel>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("typeid", typeid);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, ArticleModel.class);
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
	 * 删除文章
	 * @param ids comma-separated article ids
	 */
	@Override
	public Success DeleteArtice(String ids) {
		// Stays null when the request fails; the screens report null as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("ids", ids);

			input = RemotingService.getInputToken(Method,param,"DELETE");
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
	 * 发布文章
	 * @param jsondata the ArticleModel JSON, already URL-encoded by AddArticeActivity
	 */
	@Override
	public Success EditArticle(String jsondata) {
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
}
