// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Home.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The calls of home, search, product lists, registration, follow (JOBS-HOME).
 */
class Home {

    static void register(final ShopApi api) {
        final Data d = api.data;

        // ProductModel (the product lists of PaintActivity's four tabs):
        // categoryid&page&rows&keywords&orderkey&ordertype&regionid&shopid → List<enty.Products>
        api.route("GET", "/api/v1/products", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("orderkey")) return productList(api, d, r);
                if (r.has("productid") || r.has("pid") || r.has("userid")) return Buying.products(api, r); // BUY: product page, comments, cart
                throw new ShopApi.Refused(404, ShopApi.error("没有这个接口: " + r.path));
            }
        });
        // FollowService (like button of the home advert and of the product page) and
        // StoreActivity's 收藏店铺: GET memberid&shopid → enty.Success
        api.route("GET", "/api/v1/shops", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("memberid")) return followShop(d, r.num("memberid", 0), r.num("shopid", 0));
                if (r.has("shopid")) return Buying.storeInfo(api, r); // BUY: StoreInfoModel
                throw new ShopApi.Refused(404, ShopApi.error("没有这个接口: " + r.path));
            }
        });
    }

    /**
     * The products of a category (and its sub-categories; 0 = all), whose name holds the keywords
     * (the app sends the text "null" when there are none), of a shop (0 = all shops). orderkey: 1 the
     * catalogue's order, 2 newest (by id), 3 sales volume (pieces sold in paid orders), 4 the number
     * of buyers; ordertype 2 descending, 1 ascending. The app sends page=0&rows=0: all rows.
     */
    private static Object productList(ShopApi api, final Data d, ShopApi.Req r) {
        long categoryid = r.num("categoryid", 0);
        String kw = r.str("keywords").trim();
        if ("null".equals(kw)) kw = "";
        long shopid = r.num("shopid", 0);
        final int orderkey = (int) r.num("orderkey", 1);
        final boolean desc = r.num("ordertype", 2) != 1;
        Set<Long> classes = categoryid > 0 ? classAndChildren(d, categoryid) : null;

        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : d.list("products")) {
            JSONObject p = (JSONObject) o;
            if (classes != null && !classes.contains(p.getLongValue("categoryid"))) continue;
            if (shopid > 0 && p.getLongValue("shopid") != shopid) continue;
            if (!kw.isEmpty() && !p.getString("name").contains(kw)) continue;
            // buyers see only what is on sale and approved
            if (SellerShop.saleStatus(p) != 1 || SellerShop.auditStatus(p) != 2) continue;
            found.add(p);
        }
        if (orderkey >= 2) {
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    long ka = key(d, a, orderkey), kb = key(d, b, orderkey);
                    int c = desc ? Long.compare(kb, ka) : Long.compare(ka, kb);
                    return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
                }
            });
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : found) {
            JSONObject v = new JSONObject(true);
            v.put("productid", p.getLongValue("id"));
            v.put("name", p.getString("name"));
            v.put("image", api.siteUrl(p.getString("image")));
            v.put("price", p.getDoubleValue("shopprice"));
            out.add(v);
        }
        return out;
    }

    /** The value a product is sorted by: its id (2), pieces sold (3) or distinct buyers (4) in paid orders. */
    private static long key(Data d, JSONObject p, int orderkey) {
        long id = p.getLongValue("id");
        if (orderkey == 2) return id;
        long pieces = 0;
        Set<Long> buyers = new HashSet<Long>();
        JSONArray orders = d.db.getJSONArray("orders");
        if (orders != null) {
            for (Object o : orders) {
                JSONObject order = (JSONObject) o;
                int state = order.getIntValue("state");
                if (state != 2 && state != 3 && state != 5) continue; // 待发货, 已发货, 已完成: paid
                JSONArray items = order.getJSONArray("items");
                if (items == null) continue;
                for (Object i : items) {
                    JSONObject item = (JSONObject) i;
                    if (item.getLongValue("productid") != id) continue;
                    pieces += item.getLongValue("quantity");
                    buyers.add(order.getLongValue("userid"));
                }
            }
        }
        return orderkey == 3 ? pieces : buyers.size();
    }

    /** A platform category with the ids of its sub-categories. */
    private static Set<Long> classAndChildren(Data d, long classid) {
        Set<Long> ids = new HashSet<Long>();
        ids.add(classid);
        for (Object o : d.list("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("classid") != classid || c.getJSONArray("data") == null) continue;
            for (Object k : c.getJSONArray("data")) ids.add(((JSONObject) k).getLongValue("classid"));
        }
        return ids;
    }

    /**
     * A member follows (favorites) a shop. "favorites": {id, userid, type (1 product, 2 article,
     * 3 auction: the app's tags; 4 shop), forid}.
     */
    private static Object followShop(Data d, long memberid, long shopid) {
        if (d.user(memberid) == null) return Accounts.result(false, "请先登录");
        JSONObject shop = d.shop(shopid);
        if (shop == null) return Accounts.result(false, "店铺不存在");
        if (d.db.getJSONArray("favorites") == null) d.db.put("favorites", new JSONArray());
        for (Object o : d.list("favorites")) {
            JSONObject f = (JSONObject) o;
            if (f.getLongValue("userid") == memberid && f.getIntValue("type") == 4 && f.getLongValue("forid") == shopid) {
                return Accounts.result(false, "您已关注过" + shop.getString("name"));
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("id", d.nextId("favorites"));
        f.put("userid", memberid);
        f.put("type", 4);
        f.put("forid", shopid);
        d.list("favorites").add(f);
        return Accounts.result(true, "关注成功");
    }
}
