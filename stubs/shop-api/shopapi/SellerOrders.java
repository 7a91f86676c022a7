package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of seller orders, after-sales, custom orders and auctions (JOBS-SELLER-ORDERS).
 */
class SellerOrders {

    static void register(final ShopApi api) {
    }
}
