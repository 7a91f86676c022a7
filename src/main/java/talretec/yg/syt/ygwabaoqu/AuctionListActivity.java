/*
 * Shows one category's auction items in a single ReadyFragment, switched by three tabs. onCreate
 * reads categoryid, shopid and title from the Intent extras, then selects the first tab. Each tab
 * click first restores all tab styles with resetImg and then calls setSelect. setSelect removes
 * any earlier fragments and adds a new ReadyFragment that carries the category, the shop and a
 * status of 1, 2 or 3. The menu button opens a PopWinShare whose entries lead to the category list
 * or to MainActivity.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import fragment.ReadyFragment;

import util.SystemUtil;

import widget.PopWinShare;

public class AuctionListActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout auction_nav;
    private RelativeLayout hot_shot, ready, review;
    /**
     * Stored as an int but sent to the fragments with putLong.
     */
    private int CategoryId;
    private int ShopId;
    private ImageView hot_shot_im, ready_im, review_im;
    private TextView hot_shot_tx, ready_tx, review_tx, pain_title;
    private LinearLayout paint_back, set_menus;
    private PopWinShare popWinShare;
    /**
     * The fragment last added for each tab; any non-null one is removed on the next setSelect.
     */
    private Fragment tab01, tab02, tab03;
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null drops the saved state, so no fragments are restored after recreation and
        // setSelect below builds a fresh one.
        super.onCreate(null);
        setContentView(R.layout.auction_activity);
        initView();
        //拍品分类传递参数
        Bundle extras = getIntent().getExtras();
        // A missing long extra reads as 0. The value goes through its string form into an int, so
        // a value outside the int range makes Integer.valueOf throw.
        CategoryId = Integer.valueOf(extras.getLong("categoryid") + "");
        ShopId = Integer.valueOf(extras.getLong("shopid") + "");
        String Title = extras.getString("title");
        pain_title.setText(Title);
        auction_nav.setVisibility(View.VISIBLE);
        // Selects the first tab, status 1, before the click listeners are attached.
        setSelect(0);
        initOnclick();
    }

    private void initOnclick() {
        hot_shot.setOnClickListener(this);
        ready.setOnClickListener(this);
        review.setOnClickListener(this);
        set_menus.setOnClickListener(this);
        paint_back.setOnClickListener(this);
    }

    private void initView() {
        hot_shot = (RelativeLayout) findViewById(R.id.hot_shot);
        ready = (RelativeLayout) findViewById(R.id.ready);
        review = (RelativeLayout) findViewById(R.id.review);
        auction_nav = (LinearLayout) findViewById(R.id.auction_nav);
        hot_shot_im = (ImageView) findViewById(R.id.hot_shot_im);
        ready_im = (ImageView) findViewById(R.id.ready_im);
        review_im = (ImageView) findViewById(R.id.review_im);
        hot_shot_tx = (TextView) findViewById(R.id.hot_shot_tx);
        ready_tx = (TextView) findViewById(R.id.ready_tx);
        review_tx = (TextView) findViewById(R.id.review_tx);
        pain_title = (TextView) findViewById(R.id.pain_title);
        set_menus = (LinearLayout) findViewById(R.id.set_menus);
        paint_back = (LinearLayout) findViewById(R.id.paint_back);
    }

    /**
     * Each call adds a new ReadyFragment and removes those held in tab01–tab03.
     * Index 0, 1 or 2 maps to status 1, 2 or 3.
     */
    public void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Earlier fragments are removed first, so only the newly added one stays in
        // auction_content; tab fragments are rebuilt on every switch, not reused.
        removeFragment(transaction);
        Bundle bundle = new Bundle();
        bundle.putLong("categoryid", CategoryId);
        bundle.putLong("shopid", ShopId);
        switch (i) {
            case 0:
                tab01 = new ReadyFragment();
                bundle.putLong("status", 1);
                tab01.setArguments(bundle);
                transaction.add(R.id.auction_content, tab01);
                transaction.show(tab01);
                //修改图片
                hot_shot_im.setImageResource(R.mipmap.icon_arrow_up);
                //修改文字颜色
                hot_shot_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 1:
                tab02 = new ReadyFragment();
                bundle.putLong("status", 2);
                tab02.setArguments(bundle);
                transaction.add(R.id.auction_content, tab02);
                transaction.show(tab02);
                //修改图片
                ready_im.setImageResource(R.mipmap.icon_arrow_up);
                //修改文字颜色
                ready_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                tab03 = new ReadyFragment();
                bundle.putLong("status", 3);
                tab03.setArguments(bundle);
                transaction.add(R.id.auction_content, tab03);
                transaction.show(tab03);
                //修改图片
                review_im.setImageResource(R.mipmap.icon_arrow_up);
                //修改文字颜色
                review_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            // Any other index commits only the removals, which leaves the container empty.
            default:
                break;
        }
        // commit schedules the changes, and they are applied after this method returns.
        transaction.commit();
    }

    private void removeFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.remove(tab01);
        }
        if (tab02 != null) {
            transaction.remove(tab02);
        }
        if (tab03 != null) {
            transaction.remove(tab03);
        }
    }

    /**
     * Sets all three tabs to the unselected arrow and black text; setSelect then highlights only
     * the chosen tab.
     */
    public void resetImg() {
        hot_shot_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        ready_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        review_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        hot_shot_tx.setTextColor(getResources().getColor(R.color.black));
        ready_tx.setTextColor(getResources().getColor(R.color.black));
        review_tx.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch on every click, so the back and menu clicks also clear the tab
        // highlight.
        resetImg();
        switch (view.getId()) {
            case R.id.paint_back:
                finish();
                break;
            case R.id.set_menus:
                if (popWinShare == null) {
                    OnClickLintener menuListener = new OnClickLintener();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    int xOffset = (int) (130 * density + 0.5f);
                    // Uses the same dp-to-pixel rounding as the category screen but a 200 dp
                    // vertical offset. For example, density 3.0 gives 600.5, which is cast to 600.
                    int yOffset = (int) (200 * density + 0.5f);
                    popWinShare = new PopWinShare(this, menuListener, xOffset, yOffset);
                    popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                popWinShare.dismiss();
                            }
                        }
                    });
                }
                popWinShare.setFocusable(true);
                // Placed at the top right, 20 px in from the edge, with the status bar height as
                // the vertical offset.
                popWinShare.showAtLocation(set_menus, Gravity.RIGHT | Gravity.TOP, 20, SystemUtil.getStatusHeight(this));
                popWinShare.update();
                break;
            case R.id.hot_shot:
                setSelect(0);
                break;
            case R.id.ready:
                setSelect(1);
                break;
            case R.id.review:
                setSelect(2);
                break;
        }
    }

    //全部菜单点击监听
    class OnClickLintener implements View.OnClickListener {
        /**
         * Unlike the category screen's menu, these entries neither close the popup nor set the
         * showhome flag.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_type:
                    startActivity(new Intent(AuctionListActivity.this, AuctionClassActivity.class));
                    break;
                case R.id.layout_home:
                    startActivity(new Intent(AuctionListActivity.this, MainActivity.class));
                    break;
            }
        }
    }
}
