/*
 * Only shows the order-price layout under a header title; no input is handled here.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;

public class ModifyPriceActivity extends SellerBase2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.modify_price_view);
        super.onCreate(savedInstanceState);
        header_title.setText("修改订单价格");

    }
}
