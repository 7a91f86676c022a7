package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of product page, store, cart, checkout and payment (JOBS-BUY).
 */
class Buying {

    static void register(final ShopApi api) {
    }
}
