/*
 * Makes seller-side custom demand calls against one path. A GET by shopid lists demand orders,
 * parsed as a JSON array of SDemandOrederModel. A POST sends an offer made of price, reson,
 * auditstatus, demand id and shopid, and returns the parsed Success. Both methods return null on
 * any exception, leave Constant unchanged, and close the input stream in finally.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.seller.SDemandOrederModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.IDemandDAL;

import util.RemotingService;

public class SDemandModel
  implements IDemandDAL
{
  private static final String METHOD = "/api/v1/seller/SellerCustom";

  @Override
  public List<SDemandOrederModel> GetDemandList(int shopid)
  {
    List list = new ArrayList();
    InputStream is = null;
    try
    {
      Map map = new HashMap();
      map.put("shopid", Integer.valueOf(shopid));
      is = RemotingService.getInputToken("/api/v1/seller/SellerCustom", map, "GET");
      String json = RemotingService.getJson(is);
      // The whole reply must be a JSON array; anything else makes parseArray throw, and the method
      // returns null.
      list = (List<SDemandOrederModel>)JSON.parseArray(json, SDemandOrederModel.class);
    } catch (Exception e) {
      e.printStackTrace();
      list = null;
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
    return list;
  }

  @Override
  public Success ModifyOfferPrice(double price, String reson, int auditstatus, int id, int shopid)
  {
    Success res = new Success();
    InputStream is = null;
    try {
      Map map = new HashMap();
      map.put("price", Double.valueOf(price));
      // The request field is named reson, the same as the parameter, so renaming this key changes
      // what is sent.
      map.put("reson", reson);
      map.put("auditstatus", Integer.valueOf(auditstatus));
      map.put("id", Integer.valueOf(id));
      map.put("shopid", Integer.valueOf(shopid));
      is = RemotingService.getInputToken("/api/v1/seller/SellerCustom", map, "POST");
      String json = RemotingService.getJson(is);
      // The raw reply is logged before parsing, so it can be seen in the log even when parsing
      // then fails.
      Log.i("data", json);
      res = (Success)JSON.parseObject(json, Success.class);
    } catch (Exception e) {
      // Null means the offer was not confirmed. Unlike the buyer-side models, no message is put in
      // Constant.MSG.
      res = null;
      e.printStackTrace();
    } finally {
      if (is != null)
        try {
          is.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
    }
    return res;
  }
}
