package model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import util.Constant;
import util.RemotingService;

/**
 * 关注店铺. The like buttons of the home advert and the product page call it from the main thread,
 * so the request runs on its own thread and the answer is shown as a toast on the main thread.
 * It is the call StoreActivity makes to favorite a shop: GET /api/v1/shops?memberid&shopid.
 */
public class FollowService {
	private static final String METHOD = "/api/v1/shops";

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	private FollowService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FollowService Load(Context context) {
		return new FollowService(context);
	}

	/**
	 * 关注店铺
	 * @param userid 用户ID
	 * @param shopid 店铺ID
	 */
	public void PutFollew(final long userid, final long shopid) {
		new Thread() {
			@Override
			public void run() {
				final Success success = Follow(userid, shopid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						String msg = success != null && success.getMsg() != null ? success.getMsg() : Constant.MSG;
						if (msg != null)
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	private Success Follow(long userid, long shopid) {
		Success success = null;
		InputStream input = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("memberid", userid);
			params.put("shopid", shopid);
			input = RemotingService.getInput(METHOD, params, "GET");
			String json = RemotingService.getJson(input);
			Log.i("follow", "关注店铺" + json);
			success = JSON.parseObject(json, Success.class);
			if (success == null)
				Constant.MSG = "请连接网络！";
		} catch (Exception e) {
			success = null;
			e.printStackTrace();
			Constant.MSG = "请连接网络！";
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
}
