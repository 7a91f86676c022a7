package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of home, search, product lists, registration, follow (JOBS-HOME).
 */
class Home {

    static void register(final ShopApi api) {
    }
}
