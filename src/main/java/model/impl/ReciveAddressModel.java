/*
 * Lists and deletes a member's shipping addresses on the ships path, using GET for the list and
 * DELETE for removal. Each method sends a small map through RemotingService.getInputToken and
 * parses the JSON reply with fastjson. The two methods fail differently: listing returns null and
 * sets Constant.MSG, while deleting returns the empty Success it started with and leaves
 * Constant.MSG alone.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.ReciveAddress;
import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IReciveAddressModel;

import util.Constant;
import util.RemotingService;

public class ReciveAddressModel
  implements IReciveAddressModel
{
  private static final String METHOD = "/api/v1/ships";

  @Override
  public List<ReciveAddress> getReciveAddress(long memberid)
  {
    List res = new ArrayList();
    InputStream is = null;
    try
    {
      Map map = new HashMap();
      // The id is boxed with Long.valueOf because the map is raw-typed.
      map.put("memberid", Long.valueOf(memberid));
      is = RemotingService.getInputToken("/api/v1/ships", map, "GET");
      String result = RemotingService.getJson(is);
      Log.i("geteciveAddress", "查询收货地址:" + result);
      res = JSON.parseArray(result, ReciveAddress.class);
    } catch (Exception e) {
      e.printStackTrace();
      // Null marks failure here; Constant.MSG carries the connect-to-network text for the caller.
      res = null;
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
    return res;
  }

  @Override
  public Success DeleteAddress(long shipid, long userid)
  {
    // If the request or the parse throws, this empty Success is returned as is, so the result is
    // never null on failure.
    Success res = new Success();
    InputStream is = null;
    try {
      Map map = new HashMap();
      map.put("shipid", Long.valueOf(shipid));
      // The userid argument is sent under the key memberid.
      map.put("memberid", Long.valueOf(userid));
      is = RemotingService.getInputToken("/api/v1/ships", map, "DELETE");
      String result = RemotingService.getJson(is);
      res = (Success)JSON.parseObject(result, Success.class);
    } catch (Exception e) {
      e.printStackTrace();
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
    return res;
  }
}
