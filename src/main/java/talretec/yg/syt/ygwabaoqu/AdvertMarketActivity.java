package talretec.yg.syt.ygwabaoqu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 市场推广: the market of advert slots up for auction. The home-page slots (type 1) and the
 * auction-page slots (type 2) open their auction list directly; the category slots (type 3) go
 * through AdvertProClassActivity, which passes the category as "type2".
 */
public class AdvertMarketActivity extends SellerBase2Activity {

    private RelativeLayout home_advert, auction_advert, class_advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advert_market);
        super.onCreate(savedInstanceState);
        header_title.setText("市场推广");
        home_advert = (RelativeLayout) findViewById(R.id.home_advert);
        auction_advert = (RelativeLayout) findViewById(R.id.auction_advert);
        class_advert = (RelativeLayout) findViewById(R.id.class_advert);
        home_advert.setOnClickListener(this);
        auction_advert.setOnClickListener(this);
        class_advert.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_advert:
                OpenAuctionList(1, "首页广告位");
                break;
            case R.id.auction_advert:
                OpenAuctionList(2, "拍卖广告位");
                break;
            case R.id.class_advert:
                startActivity(new Intent(AdvertMarketActivity.this, AdvertProClassActivity.class));
                break;
        }
    }

    private void OpenAuctionList(int type, String title) {
        Intent intent = new Intent(AdvertMarketActivity.this, AdvertAuctionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("type2", 0);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
