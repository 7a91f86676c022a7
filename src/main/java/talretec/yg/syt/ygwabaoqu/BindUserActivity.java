/*
 * Links a third-party sign-in, passed in the intent as an OAuthUserInfo under "obj", to an
 * existing account, or saves it with an empty user name and password. BindUser posts the OAuth
 * fields and any credentials to the accounts endpoint with act=saveopenids. It parses the reply
 * into saveOpenIdResult and then signals the handler with message 1. On success, the handler
 * copies the user id, name, token, shop id and chat config into Constant's static fields, sets the
 * application's wx task flag, and finishes the activity. The field has to be set before the
 * message is sent, because the handler reads it.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import enty.Success;
import enty.TrhLogin.OAuthUserInfo;

import util.Constant;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

public class BindUserActivity extends Activity implements View.OnClickListener {

    private TextView buyer_account;
    private TextView buyer_password;
    private TextView noBindBtn;
    private Button bindBtn;
    private LinearLayout buyer_login_back;
    private OAuthUserInfo oAuthUserInfo;
    private String UserName="";
    private  String PassWord = "";
    private Success saveOpenIdResult;
    /**
     * Created during construction without an explicit Looper, so messages are handled on the
     * thread that built the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (saveOpenIdResult.isSuccess()) {
                        Constant.SUCCESS = saveOpenIdResult.isSuccess();
                        Constant.MSG = saveOpenIdResult.getMsg();
                        // The message must be "id,name"; for example, "1024,alice" gives USERID
                        // 1024 and USERNAME "alice". A message without a comma throws
                        // ArrayIndexOutOfBoundsException, and a non-numeric id throws
                        // NumberFormatException.
                        String[] mg = saveOpenIdResult.getMsg().split(",");
                        Constant.USERID = Integer.valueOf(mg[0]);
                        Constant.USERNAME = mg[1];

                        // The token is optional, and the access token and token type are only
                        // overwritten when one is returned.
                        if (saveOpenIdResult.getToken() != null) {
                            Constant.ACCESS_TOKEN = saveOpenIdResult.getToken().getAccess_token();
                            Constant.TOKEN_TYPE = saveOpenIdResult.getToken().getToken_type();
                        }
                        Constant.SHOP_ID = saveOpenIdResult.getShopid() + "";
                        if (saveOpenIdResult.getChatconfig() != null) {
                            Constant.CHAT_CONFIG = JSON.toJSONString(saveOpenIdResult.getChatconfig());
                        }
                        BaseApplication.setWxTask(true);
                        // Closing here returns the user to the screen that started the binding.
                        finish();
                    } else {
                        // A failed binding keeps the screen open and shows the server's message.
                        Toast.makeText(BindUserActivity.this, saveOpenIdResult.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binduser_activity);
        initView();
    }

    private void initView(){
        buyer_account=(TextView)findViewById(R.id.buyer_account);
        buyer_password=(TextView)findViewById(R.id.buyer_password);
        noBindBtn=(TextView)findViewById(R.id.nobindBtn);
        bindBtn=(Button)findViewById(R.id.login_button);
        buyer_login_back=(LinearLayout)findViewById(R.id.buyer_login_back);
        buyer_login_back.setOnClickListener(this);
        // Requires the intent to carry extras, or getExtras returns null and this line throws.
        oAuthUserInfo=(OAuthUserInfo)this.getIntent().getExtras().getSerializable("obj");
        bindBtn.setOnClickListener(this);
        noBindBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buyer_login_back:
                finish();
                break;
            case  R.id.nobindBtn:
                UserName = PassWord = ""; // no account to bind, not the one of an earlier 登录
                BindUser();
                break;
            case R.id.login_button:
               // Both fields must be non-empty; break leaves the switch without sending any
               // request.
               if (("" + buyer_account.getText()).equals("") || ("" + buyer_password.getText()).equals("")) {
                        Toast.makeText(BindUserActivity.this, "请输入用户名或密码", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        UserName="" + buyer_account.getText();
                        PassWord = "" + buyer_password.getText();
                    BindUser();

                    }
                break;
            default:
                break;

        }
    }

    private void BindUser(){

        // The chosen credentials are written into the OAuth object first, because the request
        // parameters below are read back from it.
        oAuthUserInfo.setUserName(UserName);
        oAuthUserInfo.setPassWord(PassWord);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constant.IP + "/api/v1/Accounts?act=saveopenids";
        RequestParams params = new RequestParams();
        params.put("UserName", oAuthUserInfo.getUserName());
        params.put("Password", oAuthUserInfo.getPassWord());
        params.put("Type", oAuthUserInfo.getType());
        params.put("UnionOpenId", oAuthUserInfo.getUnionOpenId());
        params.put("IsMale", oAuthUserInfo.isMale());
        params.put("NickName", oAuthUserInfo.getNickName());
        params.put("OpenId", oAuthUserInfo.getOpenId());
        params.put("RealName", oAuthUserInfo.getRealName());
        params.put("UnionId", oAuthUserInfo.getUnionId());
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response bytes are decoded with the platform default charset.
                String jsonStr = new String(bytes);
                saveOpenIdResult = JSON.parseObject(jsonStr, Success.class);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Logs the response body if one arrived, and otherwise the throwable.
                Log.e("saveopenidTag", bytes != null ? new String(bytes) : String.valueOf(throwable));
                Toast.makeText(BindUserActivity.this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });

    }

}
