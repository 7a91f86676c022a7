/*
 * Submits a report by posting userid, shopid, typeid, reporttext, reporttype and fid to the
 * reports path through RemotingService.getInputToken, and returns the parsed Success.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IReportDAL;

import util.RemotingService;

public class ReportDAL
  implements IReportDAL
{
  private static final String REPORT_API_URL = "/api/v1/reports";

  @Override
  public Success MakeReports(int userid, int shopid, int typeid, String reporttext, int reporttype, int fid)
  {
    Success suc = new Success();
    InputStream is = null;
    try {
      Map map = new HashMap();
      // Every int argument is boxed with Integer.valueOf because the map is raw-typed.
      map.put("userid", Integer.valueOf(userid));
      map.put("shopid", Integer.valueOf(shopid));
      map.put("typeid", Integer.valueOf(typeid));
      map.put("reporttext", reporttext);
      map.put("reporttype", Integer.valueOf(reporttype));
      map.put("fid", Integer.valueOf(fid));
      is = RemotingService.getInputToken("/api/v1/reports", map, "POST");
      String json = RemotingService.getJson(is);
      suc = (Success)JSON.parseObject(json, Success.class);
    } catch (Exception e) {
      // When the request or parse throws, the empty Success built at the start is returned rather
      // than null, and Constant is not touched. A failed call therefore still gives callers a
      // non-null object.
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
    return suc;
  }
}
