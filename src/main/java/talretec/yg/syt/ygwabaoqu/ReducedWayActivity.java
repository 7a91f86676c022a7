/*
 * Shows the stock reduction method screen, reusing SellerBase2Activity's header and setting its
 * title to that screen's name.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.view.View;

public class ReducedWayActivity extends SellerBase2Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reduced_way_activity);
        header_title.setText("减库存方式");
    }

    @Override
    public void onClick(View v) {

    }
}
