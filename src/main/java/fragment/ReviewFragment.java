package fragment;

import android.os.Bundle;

/**
 * 竞拍回顾
 * The third tab of the auction home: the grid of ended auctions (status 3) of every category and
 * shop, filtered by Constant.SEARCH_AUCTION_KEYWORDS. It is ReadyFragment with its arguments
 * preset, because AuctionFragment creates it without any.
 */
public class ReviewFragment extends ReadyFragment {

    public ReviewFragment() {
        super();
        Bundle bundle = new Bundle();
        bundle.putLong("status", 3);
        bundle.putLong("categoryid", 0);
        bundle.putLong("shopid", 0);
        setArguments(bundle);
    }
}
