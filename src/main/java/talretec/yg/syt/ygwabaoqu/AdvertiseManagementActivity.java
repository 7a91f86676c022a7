/*
 * Seller "ad management" menu: three rows, each opening its own screen when tapped. The
 * market-promotion row opens AdvertMarketActivity, the location-management row opens
 * AdvertiseLocationManagementActivity, and the material-management row opens
 * AdvertPositionActivity. onCreate sets the layout, the title and the listeners, and onClick picks
 * the target screen from the clicked view's id.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
* 商家端“广告管理”界面
*/
public class AdvertiseManagementActivity extends SellerBase2Activity implements View.OnClickListener{

    private RelativeLayout market_promotion;
    private RelativeLayout advertise_location_management;
    private RelativeLayout advertise_material_management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the base class field header_title is used
        // right after it.
        setContentView(R.layout.advertisement_management);
        super.onCreate(savedInstanceState);
        header_title.setText("广告管理");
        initView();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.market_promotion:
                Intent intent = new Intent(AdvertiseManagementActivity.this, AdvertMarketActivity.class);
                startActivity(intent);
                break;
            case R.id.advertise_location_management:
                Intent intent1 = new Intent(AdvertiseManagementActivity.this, AdvertiseLocationManagementActivity.class);
                startActivity(intent1);
                break;
            case R.id.advertise_material_management:
                Intent intent2 = new Intent(AdvertiseManagementActivity.this, AdvertPositionActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void initView() {
        market_promotion = (RelativeLayout) findViewById(R.id.market_promotion);
        advertise_location_management = (RelativeLayout) findViewById(R.id.advertise_location_management);
        advertise_material_management = (RelativeLayout) findViewById(R.id.advertise_material_management);

        // The activity itself handles all three clicks; any other view id is ignored in onClick.
        market_promotion.setOnClickListener(this);
        advertise_location_management.setOnClickListener(this);
        advertise_material_management.setOnClickListener(this);
    }

}
