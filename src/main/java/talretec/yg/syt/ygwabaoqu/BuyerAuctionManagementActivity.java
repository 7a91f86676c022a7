/*
 * Two-tab screen for a buyer's auctions, each tab a BuyerAuctionFragment placed in
 * auction_management_content with status 1 or 2. Tapping a tab's row, label or arrow first clears
 * both highlights in resetImg and then calls setSelect. setSelect hides the fragments already
 * shown, adds a new one for the chosen status, and highlights that tab. A separate buyer_order row
 * opens MyOrderActivity with ordertype 4.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.BuyerAuctionFragment;

/**
 * 买家拍卖订单管理
 */
public class BuyerAuctionManagementActivity extends SellerBaseActivity implements View.OnClickListener {

    private RelativeLayout buyer_order;
    private RelativeLayout take_a_shooting;
    private RelativeLayout photographed;
    private Fragment tab01, tab02;
    private ImageView take_a_shooting_im, photographed_im;
    private TextView take_a_shooting_message_number;
    private TextView photographed_message_number;
    private TextView take_a_shooting_tv, photographed_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.buyer_auction_management_activity);
        // The superclass gets a null bundle, so saved state is not passed on and the first tab is
        // always built fresh.
        super.onCreate(null);
        header_title.setText("我的拍卖");
        initView();
        // initView must run first, because setSelect uses the arrow and label views it looks up.
        setSelect(1);
    }

    /**
     * 设置点击后选择的效果
     * @param i
     */
    private void setSelect(int i) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Hiding comes first so that only the fragment added below is visible after the commit.
        hideFragment(transaction);
        switch (i) {
            case 1:
                // Each selection adds a new instance and overwrites tab01; an instance from an
                // earlier call stays in the manager, hidden by the call that followed it.
                tab01 = new BuyerAuctionFragment();
                // The fragment reads its list status from the "status" argument as a long.
                bundle.putLong("status", 1);
                tab01.setArguments(bundle);
                transaction.add(R.id.auction_management_content, tab01);
                transaction.show(tab01);
                take_a_shooting_im.setImageResource(R.mipmap.icon_arrow_up);
                take_a_shooting_tv.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
            case 2:
                tab02 = new BuyerAuctionFragment();
                bundle.putLong("status", 2);
                tab02.setArguments(bundle);
                transaction.add(R.id.auction_management_content, tab02);
                transaction.show(tab02);
                photographed_im.setImageResource(R.mipmap.icon_arrow_up);
                photographed_tv.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
        }
        transaction.commit();
    }

    /**
     * 重置下导航按钮的状态
     */
    public void resetImg() {
        take_a_shooting_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        photographed_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        take_a_shooting_tv.setTextColor(getResources().getColor(R.color.black));
        photographed_tv.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 隐藏所有的fragment
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tab01 != null) {
            transaction.hide(tab01);
        }
        if (tab02 != null) {
            transaction.hide(tab02);
        }
    }

    private void initView() {
        take_a_shooting = (RelativeLayout) findViewById(R.id.take_a_shooting);
        take_a_shooting.setOnClickListener(this);
        photographed = (RelativeLayout) findViewById(R.id.photographed);
        photographed.setOnClickListener(this);
        buyer_order = (RelativeLayout) findViewById(R.id.buyer_order);
        buyer_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyerAuctionManagementActivity.this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                // ordertype 4 is the order category this screen hands to MyOrderActivity.
                bundle.putInt("ordertype", 4);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        take_a_shooting_tv = (TextView) findViewById(R.id.take_a_shooting_tv);
        take_a_shooting_tv.setOnClickListener(this);
        photographed_tv = (TextView) findViewById(R.id.photographed_tv);
        photographed_tv.setOnClickListener(this);
        take_a_shooting_im = (ImageView) findViewById(R.id.take_a_shooting_im);
        take_a_shooting_im.setOnClickListener(this);
        photographed_im = (ImageView) findViewById(R.id.photographed_im);
        photographed_im.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Resetting before setSelect lets setSelect re-highlight only the chosen tab.
        resetImg();
        switch (v.getId()) {
            case R.id.take_a_shooting:
            case R.id.take_a_shooting_tv:
            case R.id.take_a_shooting_im:
                setSelect(1);
                break;
            case R.id.photographed:
            case R.id.photographed_tv:
            case R.id.photographed_im:
                setSelect(2);
                break;

        }
    }
}
