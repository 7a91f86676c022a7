/*
 * Shows the market promotion screen, whose only button opens AdvertAuctionListActivity for the
 * home-page ad slot with type 1 and its title. The title in header_title is set after
 * super.onCreate, and the click listener is attached in initView.
 */
package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * 市场推广
 */
public class MarketPromotionActivity extends SellerBase2Activity implements View.OnClickListener {
	private ImageButton home_booth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.market_promotion_activity);
		super.onCreate(savedInstanceState);
		header_title.setText("市场推广");
		initView();
	}
	
	private void initView(){
		home_booth = (ImageButton) findViewById(R.id.home_booth);
		
		home_booth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_booth:
			Intent intent = new Intent(MarketPromotionActivity.this,AdvertAuctionListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("title", "首页广告位");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
