/*
 * Shows the auction_one_activity layout under the header "拍场一" and passes every click straight to
 * the superclass handler.
 */
package talretec.yg.syt.ygwabaoqu;

import android.os.Bundle;
import android.view.View;

public class BuyerAuctionOneActivity extends SellerBase2Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.auction_one_activity);
        super.onCreate(savedInstanceState);
        header_title.setText("拍场一");
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
