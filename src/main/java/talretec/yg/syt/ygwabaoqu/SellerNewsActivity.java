/*
 * Shows a seller's messages in three tabs (all, system and user), each a SellerAllMessageFragment
 * told its kind by a "type" argument, plus a back button and a menu popup. onCreate builds the
 * views, wires the clicks and opens tab 0, or tab 2 when the launch intent has the long extra "no"
 * equal to 1. Tab clicks clear every highlight through resetImg and then call setSelect, which
 * hides the existing tab fragments, adds a new one and highlights its header. The popup is built
 * on first use and its item clicks go to OnClickLintener.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.SellerAllMessageFragment;

import util.ChatHelper;
import util.CkLoginFunction;
import util.LoginCheck;
import util.SystemUtil;

import widget.PopWinShare;

public class SellerNewsActivity extends FragmentActivity implements View.OnClickListener {
    // 三个Layout
    private RelativeLayout all_messages, system_message, user_message;
    private long UserId;
    private LoginCheck ck;
    // 三个Imageview
    private ImageView all_messages_im, system_message_im, user_message_im;
    // 三个TextView
    private TextView all_messages_tx, system_message_tx, user_message_tx;
    // 显示消息的fragment
    private Fragment tab01, tab02, tab03;
    // 返回按钮
    private LinearLayout news_back;
    // 设置
    private LinearLayout set_options;
    // Share popWindow
    private PopWinShare popWinShare;
    // 是否从标签进来
    private boolean isNoti = false;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no earlier fragments are restored, so
        // the only fragments are the ones setSelect adds.
        super.onCreate(null);
        ck = new LoginCheck(this);
        UserId = ck.GetUserId();
        setContentView(R.layout.seller_news_activity);
        initView();
        implementsOnclick();
        setSelect(0);
        try {
            // With no extras getExtras() returns null and the exception is swallowed, keeping tab
            // 0; a missing "no" key reads as 0 with the same result.
            if (getIntent().getExtras().getLong("no") == 1) {
                isNoti = true;
                // Tab 0 was already added and highlighted above, so its highlight is cleared and
                // setSelect(2) hides it before showing tab 2.
                resetImg();
                setSelect(2);
            }
        } catch (Exception e) {
        }
    }

    // 实现onclick
    private void implementsOnclick() {
        news_back.setOnClickListener(this);
        set_options.setOnClickListener(this);
        all_messages.setOnClickListener(this);
        system_message.setOnClickListener(this);
        user_message.setOnClickListener(this);
    }

    // 初始化控件
    private void initView() {
        news_back = (LinearLayout) findViewById(R.id.news_back);
        set_options = (LinearLayout) findViewById(R.id.set_options);
        all_messages = (RelativeLayout) findViewById(R.id.all_messages);
        system_message = (RelativeLayout) findViewById(R.id.system_message);
        user_message = (RelativeLayout) findViewById(R.id.user_message);
        all_messages_im = (ImageView) findViewById(R.id.all_messages_im);
        system_message_im = (ImageView) findViewById(R.id.system_message_im);
        user_message_im = (ImageView) findViewById(R.id.user_message_im);
        all_messages_tx = (TextView) findViewById(R.id.all_messages_tx);
        system_message_tx = (TextView) findViewById(R.id.system_message_tx);
        user_message_tx = (TextView) findViewById(R.id.user_message_tx);
    }

    // 默认设置选中
    public void setSelect(int index) {
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // bundle传入值
        Bundle bundle = new Bundle();
        // Every tab gets the same user id; only "type" differs: 0 all, 1 system, 2 user.
        bundle.putLong("userid", UserId);
        // 加载之前隐藏所有Fragment
        hideFragment(transaction);
        switch (index) {
            // 全部消息
            case 0:
                tab01 = new SellerAllMessageFragment();
                bundle.putInt("type", 0);
                tab01.setArguments(bundle);
                transaction.add(R.id.seller_news_content, tab01);
                transaction.show(tab01);
                // setSelect only sets the chosen header's highlight; clearing the others is up to
                // the caller through resetImg.
                all_messages_im.setImageResource(R.mipmap.icon_arrow_up);
                all_messages_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            // 系统通知
            case 1:
                tab02 = new SellerAllMessageFragment();
                bundle.putInt("type", 1);
                tab02.setArguments(bundle);
                transaction.add(R.id.seller_news_content, tab02);
                transaction.show(tab02);
                system_message_im.setImageResource(R.mipmap.icon_arrow_up);
                system_message_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            // 用户消息
            case 2:
                tab03 = new SellerAllMessageFragment();
                bundle.putInt("type", 2);
                tab03.setArguments(bundle);
                transaction.add(R.id.seller_news_content, tab03);
                transaction.show(tab03);
                user_message_im.setImageResource(R.mipmap.icon_arrow_up);
                user_message_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        transaction.commit();
    }

    // 隐藏所有Fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
        if (tab03 != null) {
            transaction.hide(tab03);
        }
    }

    // 还原Img
    public void resetImg() {
        all_messages_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        system_message_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        user_message_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        all_messages_tx.setTextColor(getResources().getColor(R.color.black));
        system_message_tx.setTextColor(getResources().getColor(R.color.black));
        user_message_tx.setTextColor(getResources().getColor(R.color.black));
    }

    // 事件
    @Override
    public void onClick(View v) {
        // 还原img
        if (v.getId() != R.id.set_options) {
            resetImg();
        }
        // The highlight was cleared above, except for the menu button, and only setSelect sets
        // it again. After the back button, no tab is highlighted.
        switch (v.getId()) {
            case R.id.set_options:
                // Built once and reused; its size is 130 by 80 density-independent pixels rounded
                // to whole pixels, so at density 2.0 it is 260 by 160 (130 * 2 + 0.5 = 260.5, cast
                // to 260).
                if (popWinShare == null) {
                    OnClickLintener clickListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    int width = (int) (130 * density + 0.5f);
                    int height = (int) (80 * density + 0.5f);
                    popWinShare = new PopWinShare(this, clickListener, width, height);
                    // Losing focus on the content view closes the popup; setFocusable(true) below
                    // is applied before every showing.
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }

                    });
                }
                // 显示窗口
                popWinShare.setFocusable(true);
                // Anchored to the top-right of the window, 20 px in from the right edge and moved
                // down by the status bar height.
                popWinShare.showAtLocation(set_options, Gravity.RIGHT | Gravity.TOP, 20, SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;
            case R.id.news_back:
                finish();
                break;
            case R.id.all_messages:                // 全部消息
                setSelect(0);
                break;
            case R.id.system_message:                // 系统消息
                setSelect(1);
                break;
            case R.id.user_message:                // 用户消息
                setSelect(2);
                break;
            default:
                break;
        }
    }

    /**
     * Handles clicks on the popup items, since an instance is handed to PopWinShare; ids other
     * than the two below do nothing.
     */
    class OnClickLintener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.layout_home:                  // 主页
                    intent = new Intent(SellerNewsActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_notice:              // 通告
                    // The chat opens only through the CkLoginFunction callback run by
                    // CkLoginStatus, and the user id is read again when it runs instead of using
                    // the UserId field.
                    ck.CkLoginStatus(1, new CkLoginFunction() {
                        @Override
                        public void doSome() {
                            ChatHelper.RedirctToChat(SellerNewsActivity.this, 1, ck.GetUserId(), -1L);
                        }
                    });
                    break;
            }
        }
    }
}
