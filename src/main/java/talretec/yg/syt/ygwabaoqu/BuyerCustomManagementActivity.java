/*
 * Menu screen with two rows: the custom order row opens MyOrderActivity with ordertype 3, and the
 * demand row opens BuyerDemandManagementActivity.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import widget.PopWinShare;

public class BuyerCustomManagementActivity extends UserBaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout buyer_custom_order_mt;

    private RelativeLayout buyer_demand_mt;




    PopWinShare popWinShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.buyer_custom_management);
        super.onCreate(savedInstanceState);
        header_title.setText("定制管理");
        intitView();
        // Listeners are set after intitView, because implementsOnClick uses the row fields that
        // intitView fills.
        implementsOnClick();
    }


    private void implementsOnClick() {
        buyer_custom_order_mt.setOnClickListener(this);
        buyer_demand_mt.setOnClickListener(this);
    }

    private void intitView() {
        buyer_custom_order_mt = (RelativeLayout) findViewById(R.id.buyer_custom_order_mt);
        buyer_demand_mt = (RelativeLayout) findViewById(R.id.buyer_demand_mt);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyer_custom_order_mt:
                Intent intent = new Intent(this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                // ordertype 3 tells MyOrderActivity which order category to list.
                bundle.putInt("ordertype", 3);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.buyer_demand_mt:
                Intent intent1 = new Intent(this, BuyerDemandManagementActivity.class);
                startActivity(intent1);
                break;
            default:
        }
    }
}
