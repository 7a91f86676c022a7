/*
 * Fetches one refund's details by refundid and memberid with a GET to the refunds path through
 * RemotingService.getInput, and parses the JSON reply into RefundsDetail.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.RefundsDetail;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IRefundsDetailDAL;

import util.RemotingService;

public class RefundsDetailDAL
  implements IRefundsDetailDAL
{
  private static final String METHOD = "/api/v1/refunds";

  @Override
  public RefundsDetail GetRefundsDetail(long refundid, long memberid)
  {
    RefundsDetail detail = new RefundsDetail();
    InputStream is = null;
    try
    {
      Map map = new HashMap();
      map.put("refundid", Long.valueOf(refundid));
      map.put("memberid", Long.valueOf(memberid));
      is = RemotingService.getInput("/api/v1/refunds", map, "GET");
      String json = RemotingService.getJson(is);
      detail = (RefundsDetail)JSON.parseObject(json, RefundsDetail.class);
    } catch (Exception e) {
      // The exception is only printed. The method then returns the empty RefundsDetail created at
      // the start, not null, and writes nothing to Constant.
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
    return detail;
  }
}
