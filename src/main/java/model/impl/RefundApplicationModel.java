/*
 * Requests refund application data for one order item. It sends refundorderid, userid and itemid
 * by GET through RemotingService.getInput to the orders path and parses the JSON reply into a
 * RefundApplication. On any exception it returns null and sets Constant.MSG to the
 * connect-to-network message.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.RefundApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IRefundApplicationModel;

import util.Constant;
import util.RemotingService;

public class RefundApplicationModel
  implements IRefundApplicationModel
{
  private static final String METHOD = "/api/v1/orders";

  @Override
  public RefundApplication toRefund(long refundorderid, long userid, String itemid)
  {
    RefundApplication refundApplication = new RefundApplication();
    InputStream is = null;
    try {
      Map map = new HashMap();
      map.put("refundorderid", Long.valueOf(refundorderid));
      map.put("userid", Long.valueOf(userid));
      // Unlike the two numeric ids, itemid is a String and goes into the map as given.
      map.put("itemid", itemid);
      is = RemotingService.getInput("/api/v1/orders", map, "GET");
      String json = RemotingService.getJson(is);
      Log.i("refundApplication", "退款申请" + json);
      refundApplication = (RefundApplication)JSON.parseObject(json, RefundApplication.class);
    } catch (Exception e) {
      // Null is the failure signal, and Constant.MSG explains it.
      refundApplication = null;
      e.printStackTrace();
      Constant.MSG = "请连接网络！";
      Log.i("login_error", "error:" + e.getMessage());
    } finally {
      if (is != null)
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    return refundApplication;
  }
}
