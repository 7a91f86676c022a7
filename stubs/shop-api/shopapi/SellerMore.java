package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of seller adverts, articles, comments, customers, messages, statistics and money (JOBS-SELLER-MORE).
 */
class SellerMore {

    static void register(final ShopApi api) {
    }
}
