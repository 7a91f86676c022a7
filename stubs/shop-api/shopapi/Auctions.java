package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of auctions, custom orders, messages, announcements, articles (JOBS-AUCTION).
 */
class Auctions {

    static void register(final ShopApi api) {
    }
}
