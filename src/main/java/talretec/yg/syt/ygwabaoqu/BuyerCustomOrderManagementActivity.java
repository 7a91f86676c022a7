/*
 * Buyer's custom order screen that shows one BuyerCustomOrderFragment at a time in
 * custom_order_management_content, with a status value from 2 to 5. setSelect removes every
 * fragment it created before, builds a new one whose "status" argument is the selected value, adds
 * it, and commits the transaction. onCreate sets up the views and row listeners and then opens
 * status 2.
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

import fragment.BuyerCustomOrderFragment;

/**
 * 买家定制订单管理
 */
public class BuyerCustomOrderManagementActivity extends SellerBaseActivity implements View.OnClickListener {



    private RelativeLayout to_pay;
    private RelativeLayout to_beshipped_message;
    private RelativeLayout to_beshipped;
    private RelativeLayout shipped;
    private RelativeLayout seller_completed;
    private Fragment tab02, tab03, tab04, tab05;
    private TextView to_pay_tx, to_beshipped_tx, shipped_tx, seller_completed_tx;
    private TextView to_beshipped_message_number;
    private ImageView to_pay_im, to_beshipped_im, shipped_im, seller_completed_im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.custom_order_management_activity);
        // A null bundle goes to the superclass, so no saved state is passed on and status 2 is
        // always opened fresh.
        super.onCreate(null);
        header_title.setText("定制订单管理");
        initView();
        implementsOnClick();
        // Must follow initView, because setSelect changes the to_pay arrow and label.
        setSelect(2);
    }
    private void implementsOnClick(){
        to_pay.setOnClickListener(this);
        to_beshipped.setOnClickListener(this);
        seller_completed.setOnClickListener(this);
        shipped.setOnClickListener(this);
    }
    private void setSelect(int i) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Bundle bundle=new Bundle();
        // Old fragments are removed rather than hidden, so only the one added below stays in the
        // manager after the commit.
        removeFragment(fragmentTransaction);
        // A value outside 2 to 5 adds nothing, and the commit then only removes the earlier
        // fragments.
        switch (i) {
            case 2:
                tab02 = new BuyerCustomOrderFragment();
                // The status is stored as a long; for example, setSelect(4) passes "status" = 4L.
                bundle.putLong("status", i);
                tab02.setArguments(bundle);
                fragmentTransaction.add(R.id.custom_order_management_content, tab02);
                fragmentTransaction.show(tab02);
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
            case 3:
                tab03 = new BuyerCustomOrderFragment();
                bundle.putLong("status", i);
                tab03.setArguments(bundle);
                fragmentTransaction.add(R.id.custom_order_management_content, tab03);
                fragmentTransaction.show(tab03);
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
            case 4:
                tab04 = new BuyerCustomOrderFragment();
                bundle.putLong("status", i);
                tab04.setArguments(bundle);
                fragmentTransaction.add(R.id.custom_order_management_content, tab04);
                fragmentTransaction.show(tab04);
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
            case 5:
                tab05 = new BuyerCustomOrderFragment();
                bundle.putLong("status", i);
                tab05.setArguments(bundle);
                fragmentTransaction.add(R.id.custom_order_management_content, tab05);
                fragmentTransaction.show(tab05);
                to_pay_im.setImageResource(R.mipmap.icon_arrow_up);
                to_pay_tx.setTextColor(this.getResources().getColor(R.color.maincolor));
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Only looks up views; the row listeners are set separately in implementsOnClick.
     */
    private void initView() {
        to_pay = (RelativeLayout) findViewById(R.id.to_pay);
        to_beshipped = (RelativeLayout) findViewById(R.id.to_beshipped);
        shipped = (RelativeLayout) findViewById(R.id.shipped);
        seller_completed = (RelativeLayout) findViewById(R.id.seller_completed);
        to_beshipped_message = (RelativeLayout) findViewById(R.id.to_beshipped_message);

        to_pay_tx = (TextView) findViewById(R.id.to_pay_tx);
        to_beshipped_tx = (TextView) findViewById(R.id.to_beshipped_tx);
        shipped_tx = (TextView) findViewById(R.id.shipped_tx);
        seller_completed_tx = (TextView) findViewById(R.id.seller_completed_tx);
        to_beshipped_message_number = (TextView) findViewById(R.id.to_beshipped_message_number);

        to_pay_im = (ImageView) findViewById(R.id.to_pay_im);
        to_beshipped_im = (ImageView) findViewById(R.id.to_beshipped_im);
        shipped_im = (ImageView) findViewById(R.id.shipped_im);
        seller_completed_im = (ImageView) findViewById(R.id.seller_completed_im);
    }

    /**
     * 移除所有的fragment
     * @param fragmentTransaction
     */
    private void removeFragment(FragmentTransaction fragmentTransaction) {
        // Each field is still null until its status has been selected once, so a null check guards
        // each remove.
        if (tab02 != null) {
            fragmentTransaction.remove(tab02);
        }
        if (tab03 != null) {
            fragmentTransaction.remove(tab03);
        }
        if (tab04 != null) {
            fragmentTransaction.remove(tab04);
        }
        if (tab05 != null) {
            fragmentTransaction.remove(tab05);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
