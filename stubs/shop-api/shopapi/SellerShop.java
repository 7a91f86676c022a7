package shopapi;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of seller home, shop and products (JOBS-SELLER-SHOP).
 */
class SellerShop {

    static void register(final ShopApi api) {
        final Data d = api.data;

        // BuyerLoginActivity after a seller login: the shop summary (enty.seller.SellerInfoModel) that
        // the seller home and the shop screens read from ACache "api/seller/sellers"+shopid
        api.route("GET", "/api/v1/seller/sellers", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = Accounts.requireUser(d, r);
                JSONObject shop = d.shop(r.num("shopid", 0));
                if (shop == null || shop.getLongValue("userid") != u.getLongValue("id")) {
                    throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
                }
                return sellerInfo(api, shop);
            }
        });
    }

    static JSONObject sellerInfo(ShopApi api, JSONObject shop) {
        Data d = api.data;
        JSONObject o = new JSONObject(true);
        o.put("userid", shop.getLongValue("userid"));
        o.put("sellerid", shop.getLongValue("sellerid"));
        o.put("shopid", shop.getLongValue("id"));
        o.put("sellerlevel", shop.getLongValue("level"));
        o.put("shopname", shop.getString("name"));
        o.put("shoplevel", shop.getLongValue("star"));
        o.put("shoppic", api.siteUrl(shop.getString("logo")));
        o.put("shopercode", shop.getString("qrcode"));
        o.put("Addressid", shop.getLongValue("regionid"));
        o.put("deposit", shop.getDoubleValue("deposit"));
        o.put("Address", shop.getString("address"));
        o.put("maincore", shop.getString("desc"));
        o.put("kfphone", shop.getString("kfphone"));
        o.put("shopnote", shop.getString("desc"));
        // today's orders of the shop: their count and amount
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        int count = 0;
        double money = 0;
        if (d.db.getJSONArray("orders") != null) {
            for (Object x : d.list("orders")) {
                JSONObject order = (JSONObject) x;
                if (order.getLongValue("shopid") == shop.getLongValue("id") && String.valueOf(order.get("createtime")).startsWith(today)) {
                    count++;
                    money += order.getDoubleValue("amount");
                }
            }
        }
        o.put("todaycount", count);
        o.put("todaymoney", money);
        return o;
    }
}
