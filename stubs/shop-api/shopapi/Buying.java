// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Buying.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of product page, store, cart, checkout and payment (JOBS-BUY).
 *
 * A product's specs [{color, size, stock}] give its SKU lists: the distinct colours and the distinct
 * sizes, each numbered from 1 in the order they first appear; the app names a chosen spec by attrs
 * "productid_colour_size_0" (0 for a dimension the product has none of).
 * "carts": {id, userid, productid, shopid, attrs (the app's attrs), price, quantity}; one line per
 * user and attrs. "productinfos": {productid, html}, a product's description page.
 * "footprints": {id, userid, productid, date}, one per user, product and day. "views": {productid,
 * count}, the anonymous and member views of a product page.
 * An order made at checkout is one shared "orders" record per shop of the chosen cart lines, state 1
 * (待付款), all with the same payid; the lines leave the cart, the coupon used is marked used.
 */
class Buying {

    static void register(final ShopApi api) {
        final Data d = api.data;
        for (String k : new String[]{"carts", "favorites", "footprints", "views", "productinfos", "orders", "comments", "addresses", "coupons", "demands"}) {
            if (d.db.getJSONArray(k) == null) d.db.put(k, new JSONArray());
        }

        // ProductInformationModel.addShopcar: productid&userid&num&attrs → Success with cartid
        api.route("POST", "/api/v1/products", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return addToCart(d, r);
            }
        });
        // ProductInformationModel.UpdateShopCarts: userid&num&attrs → Success
        api.route("PUT", "/api/v1/products", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return changeQuantity(d, r);
            }
        });
        // ShoppingCarModel (productids&userid) and MakeSureOrderActivity's leaving (cartid&userid) → Success
        api.route("DELETE", "/api/v1/products", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return deleteCartLines(d, r);
            }
        });
        // ProductInformationModel.addFoot (memberid&productid, token) and AddProductHistory (productid&userid)
        api.route("POST", "/api/v1/historys", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("memberid")) return footprint(d, r);
                return view(d, r.num("productid", 0));
            }
        });
        // ProductInformationModel.AddFavorites: productid&userid&tags (1 product, 2 article, 3 auction) → Success
        api.route("POST", "/api/v1/favorites", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.num("tags", 1) == 3) return Auctions.favorite(d, r); // AUCTION: a lot
                return favorite(d, r);
            }
        });
        // SubmitOrderModel.MakeOrders: memberid&cartitemids&recieveaddressid&couponids&invoicetype&invoicetitle
        // &invoicecontext&paypwd&etype&eid&price&integral&balancetype → enty.SubmitOrders
        api.route("POST", "/api/v1/orders", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.num("etype", 0) != 0) return Auctions.specialOrder(d, r, () -> submitOrders(d, r)); // AUCTION: a won lot, a quoted demand
                return submitOrders(d, r);
            }
        });
        // ProductCustomDAL: data (ProductCustomActivity's JSON, single-quoted) &userid → Success; kept as a
        // "demands" record of the auction area (status 0 待审核)
        api.route("POST", "/api/v1/Custom", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return customDemand(d, r);
            }
        });
        // DPayAdapter 立即付款: orderId&UserId → enty.SubmitOrders of a pending order
        api.route("POST", "/api/v1/users", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return payPending(d, r.num("orderid", 0), Accounts.ownUser(d, r).getLongValue("id"));
            }
        });
    }

    // ---------------------------------------------------------------- GET /api/v1/products (from Home)

    /** The branches of GET /api/v1/products that are this area's: product page, its comments, the cart. */
    static Object products(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        if (r.has("productid")) return productInformation(api, d, r.num("productid", 0));
        if (r.has("pid")) return productComments(d, r.num("pid", 0), r.num("lv", 0));
        JSONObject u = Accounts.ownUser(d, r);
        return cart(api, d, u.getLongValue("id"), null);
    }

    /** enty.ProductInformation of a product. */
    private static Object productInformation(ShopApi api, Data d, long id) {
        JSONObject p = d.find("products", "id", id);
        if (p == null) throw new ShopApi.Refused(404, ShopApi.error("商品不存在"));
        JSONObject shop = d.shop(p.getLongValue("shopid"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", p.getString("name"));
        o.put("images", api.siteUrl("site/img/products/" + id));
        o.put("count", pictures(p).size());
        o.put("productimage", api.siteUrl(p.getString("image")));
        o.put("marketprice", p.getDoubleValue("marketprice"));
        o.put("shopprice", p.getDoubleValue("shopprice"));
        o.put("unitname", p.getString("unitname"));
        o.put("feelprice", p.getDoubleValue("freight"));
        o.put("iscustom", p.getBooleanValue("iscustom"));
        o.put("customdesc", p.getString("customdesc"));
        o.put("ordercount", sold(d, id));
        o.put("productaddress", p.getString("address"));
        o.put("categoryname", categoryName(d, p, shop));
        o.put("shopsign", String.valueOf(p.getLongValue("categoryid")));
        JSONObject sku = new JSONObject(true);
        JSONArray colors = new JSONArray();
        List<String> cs = values(p, "color");
        for (int i = 0; i < cs.size(); i++) colors.add(skuEntry("颜色", "SKUId", i + 1, cs.get(i)));
        JSONArray sizes = new JSONArray();
        List<String> ss = values(p, "size");
        for (int i = 0; i < ss.size(); i++) sizes.add(skuEntry("规格", "SkUId", i + 1, ss.get(i)));
        sku.put("skuColor", colors);
        sku.put("skuSize", sizes);
        sku.put("skuversion", new JSONArray());
        o.put("sku", sku);
        int stock = 0;
        for (Object s : specs(p)) stock += ((JSONObject) s).getIntValue("stock");
        JSONObject st = new JSONObject(true);
        st.put("stock", stock);
        st.put("data", stock > 0 ? "库存" + stock + p.getString("unitname") : "该商品已售罄");
        o.put("stock", st);
        o.put("shopid", p.getLongValue("shopid"));
        o.put("shopname", shop == null ? "" : shop.getString("name"));
        o.put("shopimage", shop == null ? "" : api.siteUrl(shop.getString("logo")));
        JSONObject info = d.find("productinfos", "productid", id);
        o.put("productinfos", info == null ? "" : info.getString("html"));
        o.put("star", shop == null ? 0 : shop.getIntValue("star"));
        o.put("shoptype", shop == null ? 0 : shop.getIntValue("type"));
        JSONObject si = new JSONObject(true);
        si.put("IsAuctioning", shop != null && auctioning(d, shop.getLongValue("id")) ? 1 : 0);
        si.put("SellerLvStar", shop == null ? 0 : shop.getIntValue("level"));
        si.put("Despoit", shop == null ? 0 : (int) shop.getDoubleValue("deposit"));
        o.put("shopinfo", si);
        return o;
    }

    private static JSONObject skuEntry(String name, String idKey, int id, String value) {
        JSONObject c = new JSONObject(true);
        c.put("Name", name);
        c.put(idKey, id);
        c.put("Value", value);
        c.put("SelectedClass", "");
        c.put("EnabledClass", "");
        c.put("Img", "");
        return c;
    }

    /** A product's pictures, served as site/img/products/<id>/<n>_500.png: its "pics", else its own image. */
    static JSONArray pictures(JSONObject p) {
        JSONArray pics = p.getJSONArray("pics");
        if (pics != null && !pics.isEmpty()) return pics;
        pics = new JSONArray();
        if (p.getString("image") != null) pics.add(p.getString("image"));
        return pics;
    }

    static JSONArray specs(JSONObject p) {
        JSONArray a = p.getJSONArray("specs");
        return a == null ? new JSONArray() : a;
    }

    /** The distinct non-empty values of a spec field, in the order they first appear. */
    static List<String> values(JSONObject p, String field) {
        List<String> out = new ArrayList<String>();
        for (Object o : specs(p)) {
            String v = ((JSONObject) o).getString(field);
            if (v != null && !v.isEmpty() && !out.contains(v)) out.add(v);
        }
        return out;
    }

    /** The spec an attrs "pid_colour_size_0" names, or null when it names none of the product's. */
    static JSONObject spec(JSONObject p, String attrs) {
        String[] a = attrs.split("_");
        if (a.length < 3) return null;
        int c, s;
        try {
            c = Integer.parseInt(a[1]);
            s = Integer.parseInt(a[2]);
        } catch (NumberFormatException e) {
            return null;
        }
        List<String> cs = values(p, "color"), ss = values(p, "size");
        if ((cs.isEmpty() ? c != 0 : c < 1 || c > cs.size()) || (ss.isEmpty() ? s != 0 : s < 1 || s > ss.size())) return null;
        for (Object o : specs(p)) {
            JSONObject x = (JSONObject) o;
            if (!cs.isEmpty() && !cs.get(c - 1).equals(x.getString("color"))) continue;
            if (!ss.isEmpty() && !ss.get(s - 1).equals(x.getString("size"))) continue;
            return x;
        }
        return null;
    }

    /** The spec's text as orders show it: "粉青 大". */
    static String specText(JSONObject spec) {
        StringBuilder sb = new StringBuilder();
        for (String f : new String[]{"color", "size"}) {
            String v = spec == null ? null : spec.getString(f);
            if (v == null || v.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(v);
        }
        return sb.toString();
    }

    /** Pieces of a product in paid orders (待发货, 已发货, 已完成). */
    private static long sold(Data d, long productid) {
        long n = 0;
        for (Object o : d.list("orders")) {
            JSONObject order = (JSONObject) o;
            int state = order.getIntValue("state");
            if (state != 2 && state != 3 && state != 5) continue;
            for (Object i : Orders.items(order)) {
                if (((JSONObject) i).getLongValue("productid") == productid) n += ((JSONObject) i).getLongValue("quantity");
            }
        }
        return n;
    }

    /** The platform category's name, else the shop category's. */
    private static String categoryName(Data d, JSONObject p, JSONObject shop) {
        String n = className(d.list("categories"), p.getLongValue("categoryid"));
        if (n == null && shop != null) n = className(shop.getJSONArray("categories"), p.getLongValue("shopcategoryid"));
        return n == null ? "" : n;
    }

    private static String className(JSONArray classes, long id) {
        if (classes == null) return null;
        for (Object o : classes) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("classid") == id) return c.getString("name");
            String k = className(c.getJSONArray("data"), id);
            if (k != null) return k;
        }
        return null;
    }

    /** Whether the shop has an approved auction that has not ended (the auction area's "auctions" records). */
    private static boolean auctioning(Data d, long shopid) {
        JSONArray auctions = d.db.getJSONArray("auctions");
        if (auctions == null) return false;
        String now = Orders.now();
        for (Object o : auctions) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("shopid") != shopid || a.getIntValue("auditstatus") != 1 || a.getIntValue("closed") == 1) continue;
            String end = a.getString("endtime");
            if (end != null && end.compareTo(now) > 0) return true;
        }
        return false;
    }

    /** List<enty.Comments> of a product: all (lv 0) or those of one star level, newest first. */
    private static Object productComments(Data d, long pid, long lv) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : d.list("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("productid") != pid || (lv > 0 && c.getLongValue("star") != lv)) continue;
            found.add(c);
        }
        found.sort((a, b) -> String.valueOf(b.getString("createtime")).compareTo(String.valueOf(a.getString("createtime"))));
        JSONArray out = new JSONArray();
        for (JSONObject c : found) {
            JSONObject u = d.user(c.getLongValue("userid"));
            JSONObject x = new JSONObject(true);
            x.put("commentid", c.getLongValue("id"));
            x.put("membername", u == null ? "" : u.getString("nickname"));
            x.put("memberlogo", u == null ? "" : u.getString("logo"));
            x.put("commentdate", c.getString("createtime"));
            x.put("commentcontent", c.getString("content"));
            x.put("commentstar", c.getIntValue("star"));
            x.put("replycontent", c.getString("reply"));
            out.add(x);
        }
        return out;
    }

    // ---------------------------------------------------------------- cart

    /** enty.ShoppingCar of a user: his cart lines (all, or those of cartids) grouped by shop. */
    static JSONObject cart(ShopApi api, Data d, long uid, Set<Long> cartids) {
        Map<Long, JSONObject> shops = new LinkedHashMap<Long, JSONObject>();
        double amount = 0;
        for (Object o : d.list("carts")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("userid") != uid || (cartids != null && !cartids.contains(c.getLongValue("id")))) continue;
            JSONObject p = d.find("products", "id", c.getLongValue("productid"));
            long shopid = c.getLongValue("shopid");
            JSONObject g = shops.get(shopid);
            if (g == null) {
                JSONObject shop = d.shop(shopid);
                g = new JSONObject(true);
                g.put("shopid", shopid);
                g.put("shopname", shop == null ? "" : shop.getString("name"));
                g.put("amount", 0.0);
                g.put("list", new JSONArray());
                shops.put(shopid, g);
            }
            JSONObject line = new JSONObject(true);
            line.put("cartid", c.getLongValue("id"));
            line.put("productid", c.getLongValue("productid"));
            String spec = p == null ? "" : specText(spec(p, c.getString("attrs")));
            line.put("name", (p == null ? "" : p.getString("name")) + (spec.isEmpty() ? "" : " " + spec));
            line.put("image", p == null ? "" : api.siteUrl(p.getString("image")));
            line.put("price", c.getDoubleValue("price"));
            line.put("num", c.getIntValue("quantity"));
            line.put("attrs", c.getString("attrs"));
            line.put("ischeck", false);
            g.getJSONArray("list").add(line);
            double sum = c.getDoubleValue("price") * c.getIntValue("quantity");
            g.put("amount", g.getDoubleValue("amount") + sum);
            amount += sum;
        }
        JSONObject o = new JSONObject(true);
        o.put("memberid", uid);
        o.put("amount", amount);
        o.put("list", new JSONArray(new ArrayList<Object>(shops.values())));
        return o;
    }

    private static Object addToCart(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        JSONObject p = d.find("products", "id", r.num("productid", 0));
        if (p == null) return Accounts.result(false, "商品不存在");
        long num = r.num("num", 0);
        if (num < 1) return Accounts.result(false, "请选择购买数量");
        String attrs = r.str("attrs");
        JSONObject spec = spec(p, attrs);
        if (spec == null) return Accounts.result(false, "请选择规格");
        JSONObject line = cartLine(d, u.getLongValue("id"), attrs);
        long want = num + (line == null ? 0 : line.getLongValue("quantity"));
        if (want > spec.getLongValue("stock")) return Accounts.result(false, "库存不足，该规格仅剩" + spec.getLongValue("stock") + p.getString("unitname"));
        if (line == null) {
            line = new JSONObject(true);
            line.put("id", d.nextId("carts"));
            line.put("userid", u.getLongValue("id"));
            line.put("productid", p.getLongValue("id"));
            line.put("shopid", p.getLongValue("shopid"));
            line.put("attrs", attrs);
            line.put("price", p.getDoubleValue("shopprice"));
            d.list("carts").add(line);
        }
        line.put("quantity", want);
        JSONObject o = Accounts.result(true, "已加入购物车");
        o.put("cartid", line.getLongValue("id"));
        return o;
    }

    private static JSONObject cartLine(Data d, long uid, String attrs) {
        for (Object o : d.list("carts")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("userid") == uid && attrs.equals(c.getString("attrs"))) return c;
        }
        return null;
    }

    private static Object changeQuantity(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        JSONObject line = cartLine(d, u.getLongValue("id"), r.str("attrs"));
        if (line == null) return Accounts.result(false, "购物车中没有该商品");
        long num = r.num("num", 0);
        JSONObject p = d.find("products", "id", line.getLongValue("productid"));
        JSONObject spec = p == null ? null : spec(p, line.getString("attrs"));
        if (num < 1) return Accounts.result(false, "数量不能少于1");
        if (spec == null || num > spec.getLongValue("stock")) return Accounts.result(false, "库存不足");
        line.put("quantity", num);
        return Accounts.result(true, "修改成功");
    }

    private static Object deleteCartLines(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        boolean byCart = r.has("cartid");
        Set<Long> ids = ids(r.str(byCart ? "cartid" : "productids"));
        if (ids.isEmpty()) return Accounts.result(false, "请选择要删除的商品");
        int n = 0;
        for (Iterator<Object> it = d.list("carts").iterator(); it.hasNext(); ) {
            JSONObject c = (JSONObject) it.next();
            if (c.getLongValue("userid") == u.getLongValue("id") && ids.contains(c.getLongValue(byCart ? "id" : "productid"))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? Accounts.result(false, "购物车中没有这些商品") : Accounts.result(true, "已删除" + n + "件商品");
    }

    /** The numbers of a comma list; anything else ("null", "") is skipped. */
    static Set<Long> ids(String list) {
        Set<Long> out = new HashSet<Long>();
        for (String s : list.split(",")) {
            try {
                out.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- product page extras

    private static Object footprint(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        if (r.num("memberid", 0) != u.getLongValue("id")) return Accounts.result(false, "请先登录");
        long pid = r.num("productid", 0);
        if (d.find("products", "id", pid) == null) return Accounts.result(false, "商品不存在");
        String now = Orders.now();
        for (Object o : d.list("footprints")) {
            JSONObject f = (JSONObject) o;
            if (f.getLongValue("userid") == u.getLongValue("id") && f.getLongValue("productid") == pid
                    && f.getString("date").startsWith(now.substring(0, 10))) {
                f.put("date", now);
                return Accounts.result(true, "足迹已更新");
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("id", d.nextId("footprints"));
        f.put("userid", u.getLongValue("id"));
        f.put("productid", pid);
        f.put("date", now);
        d.list("footprints").add(f);
        return Accounts.result(true, "足迹已记录");
    }

    private static Object view(Data d, long pid) {
        if (d.find("products", "id", pid) == null) return Accounts.result(false, "商品不存在");
        JSONObject v = d.find("views", "productid", pid);
        if (v == null) {
            v = new JSONObject(true);
            v.put("productid", pid);
            v.put("count", 0);
            d.list("views").add(v);
        }
        v.put("count", v.getLongValue("count") + 1);
        return Accounts.result(true, String.valueOf(v.getLongValue("count")));
    }

    private static Object favorite(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        int type = (int) r.num("tags", 1);
        long forid = r.num("productid", 0);
        boolean exists = type == 2 ? d.db.getJSONArray("articles") != null && d.find("articles", "id", forid) != null
                : d.find("products", "id", forid) != null;
        String what = type == 2 ? "文章" : "商品";
        if (!exists) return Accounts.result(false, what + "不存在");
        for (Object o : d.list("favorites")) {
            JSONObject f = (JSONObject) o;
            if (f.getLongValue("userid") == u.getLongValue("id") && f.getIntValue("type") == type && f.getLongValue("forid") == forid) {
                return Accounts.result(false, "您已收藏过该" + what);
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("id", d.nextId("favorites"));
        f.put("userid", u.getLongValue("id"));
        f.put("type", type);
        f.put("forid", forid);
        d.list("favorites").add(f);
        return Accounts.result(true, "收藏成功");
    }

    private static Object customDemand(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        JSONObject data;
        try {
            data = com.alibaba.fastjson.JSON.parseObject(r.str("data"));
        } catch (RuntimeException e) {
            return Accounts.result(false, "定制信息有误");
        }
        if (data == null || data.getLongValue("UserId") != u.getLongValue("id")) return Accounts.result(false, "定制信息有误");
        JSONObject p = d.find("products", "id", data.getLongValue("ProductId"));
        if (p == null || !p.getBooleanValue("iscustom")) return Accounts.result(false, "该商品不接受定制");
        if (p.getLongValue("shopid") != data.getLongValue("ShopId")) return Accounts.result(false, "定制信息有误");
        String phone = String.valueOf(data.getString("LinkPhone")).trim();
        if (!phone.matches("1\\d{10}")) return Accounts.result(false, "手机号码格式不正确");
        if (String.valueOf(data.getString("Desc")).trim().isEmpty()) return Accounts.result(false, "请填写定制要求");
        JSONObject x = new JSONObject(true);
        x.put("id", d.nextId("demands"));
        x.put("userid", u.getLongValue("id"));
        x.put("shopid", p.getLongValue("shopid"));
        x.put("productid", p.getLongValue("id"));
        JSONObject first = specs(p).getJSONObject(0); // the spec the demand is made in: the product's first
        x.put("attrs", p.getLongValue("id") + "_" + (values(p, "color").indexOf(first.getString("color")) + 1) + "_"
                + (values(p, "size").indexOf(first.getString("size")) + 1) + "_0");
        JSONObject shop = d.shop(p.getLongValue("shopid"));
        String type = className(d.list("categories"), data.getLongValue("TypeId"));
        if (type == null && shop != null) type = className(shop.getJSONArray("categories"), data.getLongValue("TypeId"));
        x.put("typename", type == null ? p.getString("name") : type);
        x.put("info", data.getString("Desc").trim());
        x.put("linkname", String.valueOf(data.getString("LinkName")).trim());
        x.put("linkphone", phone);
        x.put("photo", data.getString("Pic") == null ? "" : data.getString("Pic"));
        x.put("price", 0.0);
        x.put("status", 0);
        x.put("reason", "");
        x.put("orderid", 0);
        x.put("createtime", Orders.now());
        d.list("demands").add(x);
        return Accounts.result(true, "定制需求已提交，请等待商家报价");
    }

    // ---------------------------------------------------------------- store (from Home)

    /** enty.StoreInfo: the shop, its products of a shop category (0 all) whose name holds the keywords. */
    static Object storeInfo(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject shop = d.shop(r.num("shopid", 0));
        if (shop == null) throw new ShopApi.Refused(404, ShopApi.error("店铺不存在"));
        long typeid = r.num("typeid", 0);
        String kw = r.str("keywords").trim();
        if ("null".equals(kw)) kw = "";
        Set<Long> types = new HashSet<Long>();
        if (typeid > 0) {
            types.add(typeid);
            JSONArray cats = shop.getJSONArray("categories");
            for (Object o : cats == null ? new JSONArray() : cats) {
                JSONObject c = (JSONObject) o;
                if (c.getLongValue("classid") != typeid || c.getJSONArray("data") == null) continue;
                for (Object k : c.getJSONArray("data")) types.add(((JSONObject) k).getLongValue("classid"));
            }
        }
        JSONArray hot = new JSONArray();
        int count = 0;
        for (Object o : d.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("shopid") != shop.getLongValue("id")) continue;
            count++;
            if (typeid > 0 && !types.contains(p.getLongValue("shopcategoryid"))) continue;
            if (!kw.isEmpty() && !p.getString("name").contains(kw)) continue;
            JSONObject v = new JSONObject(true);
            v.put("productid", p.getLongValue("id"));
            v.put("name", p.getString("name"));
            v.put("image", api.siteUrl(p.getString("image")));
            v.put("price", p.getDoubleValue("shopprice"));
            hot.add(v);
        }
        JSONObject o = new JSONObject(true);
        o.put("count", count);
        o.put("desopit", shop.getDoubleValue("deposit"));
        o.put("shopid", shop.getLongValue("id"));
        o.put("shopname", shop.getString("name"));
        o.put("shopdesc", shop.getString("desc"));
        o.put("star", shop.getIntValue("star"));
        JSONArray ads = new JSONArray();
        JSONArray sliders = shop.getJSONArray("sliders");
        for (Object s : sliders == null ? new JSONArray() : sliders) {
            JSONObject a = new JSONObject(true);
            a.put("image", api.siteUrl(((JSONObject) s).getString("silderpic")));
            ads.add(a);
        }
        o.put("shopads", ads);
        o.put("hotlist", hot);
        o.put("image", api.siteUrl(shop.getString("logo")));
        return o;
    }

    // ---------------------------------------------------------------- checkout (GET /api/v1/orders from Orders)

    /** enty.SubmitOrderDetails: the chosen cart lines, the default address, points, balance, usable coupons. */
    static Object checkout(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject u = Accounts.requireUser(d, r);
        long uid = u.getLongValue("id");
        if (r.num("memberid", -1) != uid) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        JSONObject cart = cart(api, d, uid, ids(r.str("cartids")));
        JSONObject o = new JSONObject(true);
        o.put("amount", cart.getDoubleValue("amount"));
        JSONObject ship = null;
        for (Object x : d.list("addresses")) {
            JSONObject a = (JSONObject) x;
            if (a.getLongValue("userid") != uid) continue;
            if (ship == null || a.getBooleanValue("isdefault")) ship = a;
            if (a.getBooleanValue("isdefault")) break;
        }
        if (ship != null) {
            JSONObject s = new JSONObject(true);
            s.put("shipid", ship.getLongValue("id"));
            s.put("name", ship.getString("name"));
            s.put("telephone", ship.getString("phone"));
            s.put("address", Members.regionName(d, ship.getLongValue("regionid")) + ship.getString("address"));
            o.put("shipmodel", s);
        } else {
            o.put("shipmodel", null);
        }
        JSONObject integral = new JSONObject(true);
        integral.put("integral", Members.integrals(d, uid).getIntValue("CanUseIntegral"));
        o.put("integralmodel", integral);
        JSONObject capital = new JSONObject(true);
        capital.put("id", uid);
        capital.put("memberid", uid);
        capital.put("balance", u.getLongValue("balance"));
        capital.put("freezeamount", 0);
        o.put("capitalmodel", capital);
        Set<Long> shops = new HashSet<Long>();
        for (Object g : cart.getJSONArray("list")) shops.add(((JSONObject) g).getLongValue("shopid"));
        JSONArray coupons = new JSONArray();
        for (JSONObject c : Members.coupons(d, uid)) {
            if (!shops.contains(c.getLongValue("shopid"))) continue;
            JSONObject x = new JSONObject(true);
            x.put("couponid", c.getLongValue("id"));
            x.put("memberid", uid);
            JSONObject shop = d.shop(c.getLongValue("shopid"));
            x.put("shopname", shop == null ? "" : shop.getString("name"));
            x.put("shopid", c.getLongValue("shopid"));
            x.put("couponname", c.getString("name"));
            x.put("endtime", c.getString("endtime"));
            x.put("ischeck", false);
            coupons.add(x);
        }
        o.put("couponlist", coupons);
        o.put("cart", cart);
        return o;
    }

    private static JSONObject failed(String msg) {
        JSONObject o = Accounts.result(false, msg);
        o.put("payId", 0);
        o.put("amount", 0.0);
        o.put("orderids", new long[0]);
        return o;
    }

    private static Object submitOrders(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        long uid = u.getLongValue("id");
        if (r.num("memberid", -1) != uid) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        JSONObject addr = d.find("addresses", "id", r.num("recieveaddressid", 0));
        if (addr == null || addr.getLongValue("userid") != uid) return failed("请选择地址");
        Set<Long> cartids = ids(r.str("cartitemids"));
        Map<Long, List<JSONObject>> byShop = new LinkedHashMap<Long, List<JSONObject>>();
        for (Object o : d.list("carts")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("userid") != uid || !cartids.contains(c.getLongValue("id"))) continue;
            JSONObject p = d.find("products", "id", c.getLongValue("productid"));
            JSONObject spec = p == null ? null : spec(p, c.getString("attrs"));
            if (spec == null) return failed("商品已下架");
            if (c.getLongValue("quantity") > spec.getLongValue("stock")) return failed(p.getString("name") + "库存不足");
            if (!byShop.containsKey(c.getLongValue("shopid"))) byShop.put(c.getLongValue("shopid"), new ArrayList<JSONObject>());
            byShop.get(c.getLongValue("shopid")).add(c);
        }
        if (byShop.isEmpty()) return failed("请选择商品");
        // coupons named by "id,name" (the picker's answer) or a plain id list
        Set<Long> couponids = ids(r.str("couponids").split(",")[0]);
        long etype = r.num("etype", 0);
        double fixedPrice = r.num("price", 0) > 0 ? Double.parseDouble(r.str("price")) : 0;

        long payid = 0;
        for (Object o : d.list("orders")) { // numeric pay ids (other areas' seeds hold text ones)
            String p = ((JSONObject) o).getString("payid");
            if (p != null && p.matches("\\d{1,18}")) payid = Math.max(payid, Long.parseLong(p));
        }
        payid++;
        long itemid = 0;
        for (Object o : d.list("orders")) for (Object i : Orders.items((JSONObject) o)) itemid = Math.max(itemid, ((JSONObject) i).getLongValue("itemid"));
        JSONObject address = new JSONObject(true);
        address.put("id", addr.getLongValue("id"));
        address.put("name", addr.getString("name"));
        address.put("phone", addr.getString("phone"));
        address.put("address", Members.regionName(d, addr.getLongValue("regionid")) + addr.getString("address"));
        JSONObject invoice = new JSONObject(true);
        invoice.put("type", r.num("invoicetype", 0));
        invoice.put("title", "null".equals(r.str("invoicetitle")) ? "" : r.str("invoicetitle"));
        invoice.put("content", "null".equals(r.str("invoicecontext")) ? "" : r.str("invoicecontext"));

        JSONArray orderids = new JSONArray();
        double total = 0;
        String firstName = null;
        int pieces = 0;
        for (Map.Entry<Long, List<JSONObject>> e : byShop.entrySet()) {
            JSONObject order = new JSONObject(true);
            order.put("id", d.nextId("orders"));
            order.put("userid", uid);
            order.put("shopid", e.getKey());
            order.put("state", 1);
            order.put("ordertype", etype == 0 ? 0 : Orders.storedType(etype));
            order.put("createtime", Orders.now());
            JSONArray items = new JSONArray();
            double sum = 0;
            for (JSONObject c : e.getValue()) {
                JSONObject p = d.find("products", "id", c.getLongValue("productid"));
                JSONObject it = new JSONObject(true);
                it.put("itemid", ++itemid);
                it.put("productid", p.getLongValue("id"));
                it.put("name", p.getString("name"));
                it.put("image", p.getString("image"));
                it.put("attrs", specText(spec(p, c.getString("attrs"))));
                double price = etype != 0 && fixedPrice > 0 ? fixedPrice : c.getDoubleValue("price");
                it.put("price", price);
                it.put("quantity", c.getLongValue("quantity"));
                it.put("commented", false);
                it.put("refundstate", 0);
                items.add(it);
                sum += price * c.getLongValue("quantity");
                pieces += c.getIntValue("quantity");
                if (firstName == null) firstName = p.getString("name");
            }
            order.put("items", items);
            order.put("freight", 0.0);
            double discount = 0;
            for (JSONObject c : Members.coupons(d, uid)) {
                if (couponids.contains(c.getLongValue("id")) && c.getLongValue("shopid") == e.getKey() && sum >= c.getDoubleValue("condition")) {
                    discount = c.getDoubleValue("amount");
                    c.put("used", true);
                    order.put("couponid", c.getLongValue("id"));
                    break;
                }
            }
            order.put("discount", discount);
            order.put("amount", sum - discount);
            order.put("address", address);
            order.put("invoice", invoice);
            order.put("remark", "");
            order.put("payid", payid);
            order.put("shipname", "");
            order.put("shipno", "");
            d.list("orders").add(order);
            orderids.add(order.getLongValue("id"));
            total += sum - discount;
            d.list("carts").removeAll(e.getValue());
        }
        JSONObject o = Accounts.result(true, "提交订单成功");
        o.put("payId", payid);
        o.put("orderName", pieces > 1 || byShop.size() > 1 ? firstName + "等" + pieces + "件商品" : firstName);
        o.put("amount", total);
        o.put("orderids", orderids);
        o.put("contactName", address.getString("name"));
        o.put("contactPhone", address.getString("phone"));
        o.put("street", address.getString("address"));
        return o;
    }

    /** enty.SubmitOrders for paying an order of the list again: only the buyer's own pending order. */
    private static Object payPending(Data d, long orderid, long uid) {
        JSONObject order = d.find("orders", "id", orderid);
        if (order == null || order.getLongValue("userid") != uid) return failed("订单不存在");
        if (order.getIntValue("state") != 1) return failed("该订单不是待付款订单");
        JSONArray items = Orders.items(order);
        int pieces = 0;
        for (Object i : items) pieces += ((JSONObject) i).getIntValue("quantity");
        String first = items.isEmpty() ? "" : items.getJSONObject(0).getString("name");
        JSONObject address = order.getJSONObject("address");
        JSONObject o = Accounts.result(true, "请支付订单");
        String p = order.getString("payid");
        o.put("payId", p != null && p.matches("\\d{1,18}") ? Long.parseLong(p) : order.getLongValue("id"));
        o.put("orderName", pieces > 1 ? first + "等" + pieces + "件商品" : first);
        o.put("amount", order.getDoubleValue("amount"));
        o.put("orderids", Arrays.asList(order.getLongValue("id")));
        o.put("contactName", address == null ? "" : address.getString("name"));
        o.put("contactPhone", address == null ? "" : address.getString("phone"));
        o.put("street", address == null ? "" : address.getString("address"));
        return o;
    }
}
