/*
 * Seller order list screen with five status headers over one shared fragment container. A tap on a
 * header first greys out every header with resetImg, then setSelect highlights that header and
 * adds a new ToBeshippedFragment to seller_order_management_content. The fragment gets the
 * "ordertype" read from the launching intent and a "status" code of 1, 2, 3, 5 or 7. Fragments
 * created by earlier taps are hidden, not removed, so they stay in the container behind the one
 * shown. Status 1 is shown on start.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.ToBeshippedFragment;

/**
 * 订单管理
 */

public class SellerOrderManagementActivity extends SellerBaseActivity implements View.OnClickListener {
    //待付款
    private RelativeLayout to_pay;
    //待发货
    private RelativeLayout to_beshipped;
    //已发货
    private RelativeLayout shipped;
    //已完成
    private RelativeLayout seller_completed;

    //待收货
    private RelativeLayout to_recive;

    /**
     * Selected headers use icon_arrow_up with maincolor text; unselected ones use
     * icon_arrow_up_unpress with black text.
     */
    private ImageView to_pay_im, to_beshipped_im, shipped_im, seller_completed_im, img_to_recive;
    private TextView to_pay_tx, to_beshipped_tx, shipped_tx, seller_completed_tx, lb_to_recive;
    /**
     * Hold the latest fragment per status: tab02 for 1, tab03 for 2, tab04 for 3, tab05 for 5 and
     * tab01 for 7. hideFragment hides only the instances these fields still point to.
     */
    private Fragment tab01, tab02, tab03, tab04, tab05;

    //标签类型
    private int ordertype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so this screen's views already exist when the
        // base class's onCreate runs.
        setContentView(R.layout.seller_order_management_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("订单管理");
        try {
            // A missing key yields 0. Missing extras throw, and the catch leaves ordertype at 0.
            ordertype = getIntent().getExtras().getInt("ordertype");
        } catch (Exception ex) {
        }
        initView();
        implementsOnclick();
        // After recreation the tab fields are null, so hideFragment could not hide the fragments
        // the system restored into the container. They are removed here so the new status 1
        // fragment does not sit on top of them.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            //移除重建时恢复的旧标签页
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.seller_order_management_content) {
                    restored.remove(f);
                }
            }
            restored.commit();
        }
        // Nothing is reset first, so the other headers keep the look set in the layout.
        setSelect(1);
    }

    private void implementsOnclick() {
        to_beshipped.setOnClickListener(this);
        to_pay.setOnClickListener(this);
        shipped.setOnClickListener(this);
        seller_completed.setOnClickListener(this);
        to_recive.setOnClickListener(this);
    }

    private void initView() {
        to_beshipped = (RelativeLayout) findViewById(R.id.to_beshipped);
        to_pay = (RelativeLayout) findViewById(R.id.to_pay);
        shipped = (RelativeLayout) findViewById(R.id.shipped);
        seller_completed = (RelativeLayout) findViewById(R.id.seller_completed);
        to_recive = (RelativeLayout) findViewById(R.id.to_recive);
        to_beshipped_im = (ImageView) findViewById(R.id.to_beshipped_im);
        to_pay_im = (ImageView) findViewById(R.id.to_pay_im);
        shipped_im = (ImageView) findViewById(R.id.shipped_im);
        seller_completed_im = (ImageView) findViewById(R.id.seller_completed_im);
        lb_to_recive = (TextView) findViewById(R.id.lb_to_revice);
        img_to_recive = (ImageView) findViewById(R.id.img_to_recive);
        to_beshipped_tx = (TextView) findViewById(R.id.to_beshipped_tx);
        to_pay_tx = (TextView) findViewById(R.id.to_pay_tx);
        shipped_tx = (TextView) findViewById(R.id.shipped_tx);
        seller_completed_tx = (TextView) findViewById(R.id.seller_completed_tx);
    }

    /**
     * 点击选中哪一项；
     *
     * @param status 订单状态
     */
    public void setSelect(int status) {

        // Everything (hiding old tabs, adding the new one) goes into one transaction, committed at
        // the end, so the switch happens in a single step.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("ordertype", this.ordertype);
        // Runs before the switch, so a status with no case (for example 4) still hides every tab
        // and leaves the container empty.
        hideFragment(transaction);
        switch (status) {
            case 1:
                tab02 = new ToBeshippedFragment();
                // Status is stored as a long, for example tapping 已发货 stores 3L; ordertype was put
                // above for every case.
                bundle.putLong("status", status);
                tab02.setArguments(bundle);
                transaction.add(R.id.seller_order_management_content, tab02);
                transaction.show(tab02);
                // Status 1 belongs to the to_pay header, although the fragment is kept in tab02.
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 2:
                //待发货
                ToBeshippedFragment toBeShipped = new ToBeshippedFragment();
                bundle.putLong("status", status);
                tab03 = toBeShipped;
                toBeShipped.setArguments(bundle);
                transaction.add(R.id.seller_order_management_content, toBeShipped);
                transaction.show(toBeShipped);
                //设置图片选中
                to_beshipped_im.setImageResource(R.mipmap.icon_arrow_up);
                to_beshipped_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 3:
                //已发货
                ToBeshippedFragment ship = new ToBeshippedFragment();
                bundle.putLong("status", status);
                tab04 = ship;
                ship.setArguments(bundle);
                transaction.add(R.id.seller_order_management_content, ship);
                transaction.show(ship);
                //设置图片选中
                shipped_im.setImageResource(R.mipmap.icon_arrow_up);
                shipped_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 5:
                //已完成
                ToBeshippedFragment completed = new ToBeshippedFragment();
                bundle.putLong("status", status);
                tab05 = completed;
                completed.setArguments(bundle);
                transaction.add(R.id.seller_order_management_content, completed);
                transaction.show(completed); //设置图片选中
                seller_completed_im.setImageResource(R.mipmap.icon_arrow_up);
                seller_completed_tx.setTextColor(getResources().getColor(R.color.maincolor));
                break;
            case 7:
                //待收货
                ToBeshippedFragment torevice = new ToBeshippedFragment();
                bundle.putLong("status", status);
                tab01 = torevice;
                torevice.setArguments(bundle);
                transaction.add(R.id.seller_order_management_content, torevice);
                transaction.show(torevice);
                //设置图片选中
                img_to_recive.setImageResource(R.mipmap.icon_arrow_up);
                lb_to_recive.setTextColor(getResources().getColor(R.color.maincolor));
                break;
        }
        transaction.commit();
    }

    /**
     * Null fields are skipped, so before the first tap of each status only the fragments that
     * exist are hidden.
     */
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
        if (tab04 != null) {
            transaction.hide(tab04);
        }
        if (tab05 != null) {
            transaction.hide(tab05);
        }
    }

    /**
     * Called by onClick before setSelect, so after a tap exactly one header carries the selected
     * icon and colour.
     */
    public void resetImg() {
        //设置五个item图片全部设置未被选中状态
        to_beshipped_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        to_pay_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        shipped_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        seller_completed_im.setImageResource(R.mipmap.icon_arrow_up_unpress);
        img_to_recive.setImageResource(R.mipmap.icon_arrow_up_unpress);
        //设置文本全部设置未被选中状态
        to_beshipped_tx.setTextColor(getResources().getColor(R.color.black));
        to_pay_tx.setTextColor(getResources().getColor(R.color.black));
        shipped_tx.setTextColor(getResources().getColor(R.color.black));
        seller_completed_tx.setTextColor(getResources().getColor(R.color.black));
        lb_to_recive.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        resetImg();
        // Header to status mapping: to_pay 1, to_beshipped 2, shipped 3, seller_completed 5,
        // to_recive 7. Status codes 4 and 6 have no header.
        switch (v.getId()) {
            case R.id.to_pay:
                setSelect(1);
                break;
            case R.id.to_beshipped:
                setSelect(2);
                break;
            case R.id.shipped:
                setSelect(3);
                break;
            case R.id.seller_completed:
                setSelect(5);
                break;
            case R.id.to_recive:
                setSelect(7);
                break;
        }
    }
}
