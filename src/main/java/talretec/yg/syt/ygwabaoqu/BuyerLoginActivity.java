/*
 * Signs a buyer or a seller in with a user name and password, and also completes a third-party
 * login that returns from BindUserActivity. onClick checks the fields, disables the button and
 * calls LoginPresenter. The presenter calls toLogin or toSellerLogin on its worker thread; these
 * store the answer in a field and post message 1 or 2 to the handler on the main thread. The
 * handler re-enables the button and either shows the error or saves the account through
 * SaveAccount before LoginFinish. A seller first fetches the shop summary on another thread and
 * reaches LoginFinish through message 3.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import enty.Success;
import enty.TrhLogin.OAuthUserInfo;
import enty.seller.LoginModel;

import org.apache.commons.lang3.StringUtils;

import presenter.LoginPresenter;

import util.ACache;
import util.CacheKey;
import util.ChatHelper;
import util.Constant;

import view.ILoginView;

import wxlogin.WxUser;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

/**
 * 登录界面. The "people" extra chooses the login: 0 (or missing) logs in a buyer, 1 a seller. The
 * tabs pass it as an int in a Bundle, LoginCheck and the product page as the String "0".
 * A successful login writes the "buyeraccount" preferences, the chat config and, for a seller,
 * the shop summary, starts the chat and closes the screen.
 */
public class BuyerLoginActivity extends Activity implements View.OnClickListener, ILoginView {

    private LinearLayout buyer_login_back;
    private TextView header_title;
    private EditText buyer_account;
    private EditText buyer_password;
    private Button login_button;
    private TextView register_text;

    private LoginPresenter loginPresenter;
    /**
     * 0 买家, 1 卖家
     */
    private int people = 0;
    /**
     * Captured at the login click, or taken from Constant in onResume, and written by SaveAccount,
     * so both must hold the values of the login being saved.
     */
    private String UserName = "";
    private String PassWord = "";
    /**
     * Set by toLogin just before it posts message 1, which reads it.
     */
    private Success success;
    private LoginModel sellerLogin;

    /**
     * Built on the main thread; the presenter answers on its worker thread and posts here.
     * 1 is the buyer answer, 2 the seller answer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    login_button.setEnabled(true);
                    // A null answer shows Constant.MSG, since there is no server message to show.
                    if (success == null) {
                        Toast.makeText(BuyerLoginActivity.this, "" + Constant.MSG, Toast.LENGTH_SHORT).show();
                    } else if (!success.isSuccess()) {
                        Toast.makeText(BuyerLoginActivity.this, success.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // For a buyer, the user id arrives as the text of msg. If that text is not
                        // a number, for example "abc", Long.valueOf throws and Constant.USERID is
                        // used instead.
                        long userid = 0;
                        try {
                            userid = Long.valueOf(success.getMsg());
                        } catch (Exception e) {
                            userid = Constant.USERID;
                        }
                        // Without a token object, both parts stay "". A null inside the token is
                        // turned into "" by SaveAccount.
                        String token = "", type = "";
                        if (success.getToken() != null) {
                            token = success.getToken().getAccess_token();
                            type = success.getToken().getToken_type();
                        }
                        // The chat config is kept as JSON text; an empty string makes SaveAccount
                        // skip the cache write.
                        String chat = success.getChatconfig() == null ? "" : JSON.toJSONString(success.getChatconfig());
                        // shopid is saved as text, so 0 becomes "0".
                        SaveAccount(userid, success.getShopid() + "", token, type, chat);
                        LoginFinish();
                    }
                    break;
                case 2:
                    login_button.setEnabled(true);
                    if (sellerLogin == null) {
                        Toast.makeText(BuyerLoginActivity.this, "" + Constant.MSG, Toast.LENGTH_SHORT).show();
                    } else if (!sellerLogin.isSuccess()) {
                        Toast.makeText(BuyerLoginActivity.this, sellerLogin.getLoginmsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        String token = "", type = "";
                        if (sellerLogin.getToken() != null) {
                            token = sellerLogin.getToken().getAccess_token();
                            type = sellerLogin.getToken().getToken_type();
                        }
                        String chat = sellerLogin.getChatconfig() == null ? "" : JSON.toJSONString(sellerLogin.getChatconfig());
                        // Unlike the buyer path, the seller answer carries the user id directly.
                        SaveAccount(sellerLogin.getUserid(), sellerLogin.getShopid() + "", token, type, chat);
                        // 店铺概要: the seller home and the shop screens read it under
                        // "api/seller/sellers"+shopid; it is fetched once the token is saved.
                        final long shopid = sellerLogin.getShopid();
                        // GetSellerInfo returns the JSON directly, so it runs here, off the main
                        // thread.
                        new Thread() {
                            @Override
                            public void run() {
                                String json = loginPresenter.GetSellerInfo(shopid);
                                // A blank answer leaves any cached summary untouched. Message 3 is
                                // sent either way, so a failed fetch still finishes the login.
                                if (StringUtils.isNotBlank(json)) {
                                    ACache.get(BuyerLoginActivity.this).put(CacheKey.SELLER_INFO_KEY + shopid, json);
                                }
                                handler.sendEmptyMessage(3);
                            }
                        }.start();
                    }
                    break;
                case 3:
                    LoginFinish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_login);
        people = GetPeople();
        initView();
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * "people" comes as an int or as a String; anything else counts as a buyer.
     */
    private int GetPeople() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing "people" key both mean a buyer.
        if (bundle == null || bundle.get("people") == null)
            return 0;
        Object p = bundle.get("people");
        try {
            // Both forms work: the int 1 and the String "1" both become the text "1" and parse to
            // 1, while "x" throws and gives 0.
            return Integer.valueOf(("" + p).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initView() {
        buyer_login_back = (LinearLayout) findViewById(R.id.buyer_login_back);
        header_title = (TextView) findViewById(R.id.header_title);
        buyer_account = (EditText) findViewById(R.id.buyer_account);
        buyer_password = (EditText) findViewById(R.id.buyer_password);
        login_button = (Button) findViewById(R.id.login_button);
        register_text = (TextView) findViewById(R.id.register_text);
        header_title.setText(people == 1 ? "卖家登录" : "买家登录");
        buyer_login_back.setOnClickListener(this);
        login_button.setOnClickListener(this);
        register_text.setOnClickListener(this);
        findViewById(R.id.forget_password_text).setOnClickListener(this);
        findViewById(R.id.wx_login_text).setOnClickListener(this);
        SharedPreferences pre = getSharedPreferences("buyeraccount", MODE_PRIVATE);
        // Fills in the last saved user name, or "" on first use.
        buyer_account.setText(pre.getString("username", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyer_login_back:
                finish();
                break;
            case R.id.register_text:
                startActivity(new Intent(BuyerLoginActivity.this, people == 1 ? SellerRegisterActivity.class : RegisterActivity.class));
                break;
            case R.id.forget_password_text:
                startActivity(new Intent(BuyerLoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.wx_login_text:
                WxUser wx = WxUser.signIn();
                OAuthUserInfo info = new OAuthUserInfo();
                info.setType("WeChat");
                info.setOpenId(wx.openId);
                info.setUnionId(wx.unionId);
                info.setNickName(wx.nickName);
                info.setMale(wx.male);
                startActivity(new Intent(BuyerLoginActivity.this, BindUserActivity.class).putExtra("obj", info));
                break;
            case R.id.login_button:
                UserName = "" + buyer_account.getText();
                PassWord = "" + buyer_password.getText();
                // Blank also covers input that is only whitespace, such as "  "; no request is
                // sent in that case.
                if (StringUtils.isBlank(UserName) || StringUtils.isBlank(PassWord)) {
                    Toast.makeText(BuyerLoginActivity.this, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button stays disabled until the answer arrives, so a second tap can't send a
                // second request; messages 1 and 2 enable it again.
                login_button.setEnabled(false);
                if (people == 1) {
                    // people is 1 in this branch, so logintype goes out as 1.
                    loginPresenter.toSellerLogin(UserName, PassWord, people);
                } else {
                    loginPresenter.toLogin(UserName, PassWord);
                }
                break;
        }
    }

    /**
     * BindUserActivity (third-party login) leaves its answer in Constant and sets WxTask before
     * it closes; it is saved here like a buyer login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so coming back to this screen later does not save the same
        // third-party login a second time.
        if (BaseApplication.isWxTask()) {
            BaseApplication.setWxTask(false);
            UserName = Constant.USERNAME;
            // A third-party login has no password, so "" is stored.
            PassWord = "";
            SaveAccount(Constant.USERID, Constant.SHOP_ID, Constant.ACCESS_TOKEN, Constant.TOKEN_TYPE, Constant.CHAT_CONFIG);
            LoginFinish();
        }
    }

    //保存登录信息
    private void SaveAccount(long userid, String shopid, String token, String type, String chatconfig) {
        SharedPreferences.Editor editor = getSharedPreferences("buyeraccount", MODE_PRIVATE).edit();
        editor.putLong("userid", userid);
        editor.putString("username", UserName);
        editor.putString("password", PassWord);
        editor.putString("shopid", shopid);
        // null token parts are stored as "", and Constant gets the same values.
        editor.putString("token", token == null ? "" : token);
        editor.putString("type", type == null ? "" : type);
        editor.commit();
        Constant.ACCESS_TOKEN = token == null ? "" : token;
        Constant.TOKEN_TYPE = type == null ? "" : type;
        // A blank config leaves the previously cached config in place.
        if (StringUtils.isNotBlank(chatconfig)) {
            ACache.get(this).put(CacheKey.USER_CHAT_CONFIG, chatconfig);
        }
        Log.i("login", "userid:" + userid + ",shopid:" + shopid);
    }

    private void LoginFinish() {
        // ChatHelper reads the chat config from the cache when it is built.
        new ChatHelper(this).InitECDevice();
        Toast.makeText(BuyerLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        // The broadcast goes out before finish; only receivers registered with
        // LocalBroadcastManager for this action get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("talretec.broadcast.action"));
        finish();
    }

    @Override
    public void toLogin(Success success) {
        // Called on the presenter's worker thread. It only stores the answer and posts, and leaves
        // all view work to the handler.
        this.success = success;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void toSellerLogin(LoginModel loginModel) {
        // Same pattern for the seller answer, which message 2 reads.
        this.sellerLogin = loginModel;
        handler.sendEmptyMessage(2);
    }
}
