package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of buyer centre, account, points, coupons, favourites, footprints, addresses, the More tab (JOBS-ACCOUNT).
 */
class Members {

    static void register(final ShopApi api) {
    }
}
