/*
 * Registers an account by posting regtype, telephone, password and code to the accounts path
 * through RemotingService.getInput, then parses the JSON reply into Success. The reply's message
 * is copied to Constant.MSG for the caller to show. On any exception the method returns null, and
 * Constant.MSG holds the connect-to-network message instead.
 */
package model.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IRegisterModel;

import util.Constant;
import util.RemotingService;

public class RegisterModel
  implements IRegisterModel
{
  private static final String METHOD = "/api/v1/accounts";

  @Override
  public Success register(int regtype, String telephone, String password, String code)
  {
    Success success = new Success();
    InputStream is = null;
    try {
      Map map = new HashMap();
      // The int regtype is boxed with Integer.valueOf to fit the raw-typed map.
      map.put("regtype", Integer.valueOf(regtype));
      map.put("telephone", telephone);
      map.put("password", password);
      map.put("code", code);
      is = RemotingService.getInput("/api/v1/accounts", map, "POST");
      String json = RemotingService.getJson(is);
      Log.i("register", "注册" + json);
      success = (Success)JSON.parseObject(json, Success.class);
      // Only MSG is set here, so Constant.SUCCESS keeps whatever value an earlier call left in it.
      Constant.MSG = success.getMsg();
    } catch (Exception e) {
      success = null;
      e.printStackTrace();
      Constant.MSG = "请连接网络！";
      Log.i("register_error", "error:" + e.getMessage());
    }
    finally {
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
    return success;
  }
}
