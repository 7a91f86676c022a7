/*
 * Wires the back button to finish, and the options button to a popup menu that is built on first
 * use and then reused. The menu's row clicks go to OnClickLintener: home sets the application's
 * show-home flag and opens MainActivity, and share starts a one-key share. Each header view is
 * looked up and null-checked, so a layout without the back or options view still works.
 */
package talretec.yg.syt.ygwabaoqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import util.SystemUtil;

import talretec.yg.syt.ygwabaoqu.Appliction.BaseApplication;

import widget.PopWinShare;

/**
 * Activity version of the seller header for the chat screens: a title, a back button and an
 * overflow menu (home, share). The chat screens are the message target themselves, so the menu
 * has no message row. Subclasses must call setContentView before super.onCreate, since the header
 * views are looked up here.
 */
public class SellerBase3Activity extends Activity {
    protected TextView header_title;
    protected LinearLayout layout_back, set_options;
    /**
     * Set to this activity in onCreate, for subclasses to use.
     */
    protected Context context;
    private PopWinShare popWinShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        set_options = (LinearLayout) findViewById(R.id.set_options);
        header_title = (TextView) findViewById(R.id.header_title);
        if (layout_back != null) {
            layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (set_options != null) {
            set_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built once and reused; 130x120 dp.
                    if (popWinShare == null) {
                        OnClickLintener paramOnClickListener = new OnClickLintener();
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        // Converts dp to pixels with rounding. At density 2.0, 130 dp gives 260 px
                        // and 120 dp gives 240 px; at 1.5 they give 195 and 180.
                        int width = (int) (130 * density + 0.5f);
                        int height = (int) (120 * density + 0.5f);
                        popWinShare = new PopWinShare(SellerBase3Activity.this, paramOnClickListener, width, height);
                        // Only the home row is made visible here.
                        popWinShare.layout_home.setVisibility(View.VISIBLE);
                        // Losing focus dismisses the popup. This works together with
                        // setFocusable(true), which is called before every show.
                        popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus == false) {
                                    popWinShare.dismiss();
                                }
                            }
                        });
                    }
                    popWinShare.setFocusable(true);
                    // Anchored to the window's top right, 20 px in from the right edge, and pushed
                    // down by the status bar height.
                    popWinShare.showAtLocation(set_options, Gravity.TOP | Gravity.RIGHT, 20, SystemUtil.getStatusHeight(SellerBase3Activity.this));
                    popWinShare.update();
                }
            });
        }
    }

    /**
     * Handles the home and share rows; other ids do nothing.
     */
    class OnClickLintener implements View.OnClickListener {

        public void onClick(View paramAnonymousView) {
            switch (paramAnonymousView.getId()) {
                case R.id.layout_home: {
                    // The flag is set before MainActivity starts; the popup is dismissed
                    // afterwards.
                    BaseApplication.setShowhome(true);
                    startActivity(new Intent(SellerBase3Activity.this, MainActivity.class));
                    popWinShare.dismiss();
                    break;
                }
                case R.id.layout_share: {
                    // The share SDK is initialised on every tap, and this row leaves the popup
                    // open.
                    ShareSDK.initSDK(SellerBase3Activity.this);
                    OnekeyShare oks = new OnekeyShare();
                    oks.show(SellerBase3Activity.this);
                }
                break;
            }
        }
    }
}
