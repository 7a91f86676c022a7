package model.impl.Seller;

import com.alibaba.fastjson.JSON;

import enty.Comments;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Seller.ICommentDAL;

import util.Constant;
import util.RemotingService;

/**
 * 商家评论管理: the buyers' evaluations of the shop's products (the buyer side reads them from
 * /api/v1/evaluations), and the seller's replies.
 */
public class CommentDAL implements ICommentDAL {
	private static final String Method="/api/v1/seller/sellerevaluations";

	/**
	 * 获取店铺评论
	 * @param shopid 店铺ID
	 * @param showtype 0 全部, 3 好评, 2 中评, 1 差评 (as CommentManagementFragment's tabs send it)
	 */
	@Override
	public List<Comments> GetComments(long shopid, int showtype) {
		List<Comments> list=new ArrayList<Comments>();
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("showtype", showtype);

			input = RemotingService.getInputToken(Method,param,"GET");
			String jsonresult = RemotingService.getJson(input);
			// An empty reply returns null, as a failed request does: the screens show their
			// no-data state for both.
			if (jsonresult.equals("") || jsonresult.equals("[]"))
				return null;
			list = JSON.parseArray(jsonresult, Comments.class);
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
	 * 回复买家评论
	 * @param cachekey the cached comment list the server should drop
	 */
	@Override
	public Success ReplyComments(long shopid, long commentid, String content, String cachekey) {
		// Stays null when the request fails; the screens report null as a failure.
		Success detail=null;
		InputStream input=null;
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("shopid", shopid);
			param.put("commentid", commentid);
			param.put("content", content);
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
}
