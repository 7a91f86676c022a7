/*
 * Lighter base for fragment-based seller screens that only wires the back button and the top-right
 * options menu, with no picture or progress helpers. As with the other base activity, a subclass
 * must call setContentView before super.onCreate, so that layout_back, set_options and
 * header_title are found. The options popup is built on the first tap, cached and shown again on
 * later taps, and its rows are handled by OnClickLintener.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

public class SellerBaseActivity extends FragmentActivity {
    protected TextView header_title;
    private LinearLayout layout_back,set_options;
    private PopWinShare popWinShare;
    /**
     * Login helper whose status check and user id are used by the notice row to open chat.
     */
    private LoginCheck ck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ck=new LoginCheck(this);
        layout_back=(LinearLayout)findViewById(R.id.layout_back);
        set_options=(LinearLayout)findViewById(R.id.set_options);
        header_title=(TextView)findViewById(R.id.header_title);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        set_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the menu only once; later taps reuse the same popup.
                if (popWinShare == null) {
                    // 自定义的单击事件
                    OnClickLintener paramOnClickListener = new OnClickLintener();
                    // 获取屏幕密度
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // The dp sizes are converted with rounding; at density 3.0 this gives 390 by
                    // 360 px.
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (120 * density + 0.5f);
                    popWinShare = new PopWinShare(SellerBaseActivity.this, paramOnClickListener, width, height);
                    popWinShare.layout_home.setVisibility(View.VISIBLE);
                    popWinShare.layout_message.setVisibility(View.VISIBLE);
                    popWinShare.layout_notice.setVisibility(View.VISIBLE);
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus == false) {
                                // Closing on focus loss depends on setFocusable(true), which is
                                // called on every show just below.
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                // 设置按钮的点击事件
                popWinShare.setFocusable(true);
                // Placed at the top right, 20 px from the edge and below the status bar.
                popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20, SystemUtil.getStatusHeight(SellerBaseActivity.this));
                popWinShare.update();
            }

        });

    }
    /**
     * Handles home, share and notice taps; this version has no case for layout_collect, so taps on
     * any other row do nothing.
     */
    class OnClickLintener implements View.OnClickListener {

        public void onClick(View paramAnonymousView) {
            switch (paramAnonymousView.getId()) {
                case R.id.layout_home: {
                    // The flag is set before MainActivity opens, and only this row closes the
                    // menu.
                    BaseApplication.setShowhome(true);
                    startActivity(new Intent(SellerBaseActivity.this,MainActivity.class));
                    popWinShare.dismiss();
                    break;
                }
                case R.id.layout_share: {
                    ShareSDK.initSDK(SellerBaseActivity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.show(SellerBaseActivity.this);
                }
                break;


                case R.id.layout_notice: {
                    // Chat opens only from inside the doSome callback passed to CkLoginStatus.
                    ck.CkLoginStatus(2, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            //到消息会话界面
                            ChatHelper.RedirctToChat(SellerBaseActivity.this, 1, ck.GetUserId(), -1);

                        }
                    });
                }
                break;
            }

        }

    }

}
