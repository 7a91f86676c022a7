/*
 * A seller hub for custom orders that finds a set of entry views and routes taps to other screens.
 * A tap on the custom-order entry opens SellerOrderManagementActivity with ordertype 3. A tap on
 * the buyer-demand entry opens DemandManagementActivity. The other registered views have no branch
 * in onClick, so tapping them does nothing.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 定制尾单管理
 */
public class CustomManagementActivity extends SellerBase2Activity implements View.OnClickListener{
    /**
     * 定制尾单
     */
    private RelativeLayout seller_custom_mt;
    /**
     * 买手需求
     */
    private RelativeLayout buyer_demand_mt;
    /**
     * 定制公告
     */
    private RelativeLayout seller_custom_announcement;
    /**
     * 待发货
     */
    private TextView seller_to_be_shipped;
    /**
     * 待付定金
     */
    private TextView seller_pending_payment;
    /**
     * 已发货
     */
    private TextView seller_already_shipped;
    /**
     * 已完成
     */
    private TextView seller_already_completed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the inherited header_title is written right
        // after it.
        setContentView(R.layout.seller_custom_management);
        super.onCreate(savedInstanceState);
        header_title.setText("定制管理");
        // initView must run before implementsOnclick, which dereferences every view it found; an
        // id missing from the layout would throw there.
        initView();
        implementsOnclick();
    }

    private void implementsOnclick() {
        seller_custom_mt.setOnClickListener(this);
        seller_to_be_shipped.setOnClickListener(this);
        seller_pending_payment.setOnClickListener(this);
        seller_already_shipped.setOnClickListener(this);
        seller_already_completed.setOnClickListener(this);
        buyer_demand_mt.setOnClickListener(this);
        seller_custom_announcement.setOnClickListener(this);
    }

    private void initView() {
        seller_custom_mt=(RelativeLayout)findViewById(R.id.seller_custom_mt);
        seller_to_be_shipped=(TextView)findViewById(R.id.seller_to_be_shipped);
        seller_pending_payment=(TextView)findViewById(R.id.seller_pending_payment);
        seller_already_shipped=(TextView)findViewById(R.id.seller_already_shipped);
        seller_already_completed=(TextView)findViewById(R.id.seller_already_completed);
        buyer_demand_mt=(RelativeLayout)findViewById(R.id.buyer_demand_mt);
        seller_custom_announcement=(RelativeLayout)findViewById(R.id.seller_custom_announcement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seller_custom_mt:
                Intent intent=new Intent(CustomManagementActivity.this,SellerOrderManagementActivity.class);
                Bundle b=new Bundle();
                // ordertype is sent as an int extra and is the only data passed to
                // SellerOrderManagementActivity.
                b.putInt("ordertype", 3);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.buyer_demand_mt:
                Intent intent1=new Intent(CustomManagementActivity.this,DemandManagementActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
