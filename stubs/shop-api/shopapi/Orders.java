package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of the buyer's orders, refunds and reviews (JOBS-ORDERS).
 */
class Orders {

    static void register(final ShopApi api) {
    }
}
