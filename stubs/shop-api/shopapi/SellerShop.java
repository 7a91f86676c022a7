// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): SellerShop.
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The calls of seller home, shop and products (JOBS-SELLER-SHOP).
 *
 * Collections of this area (seed-seller-shop.json):
 * - "freights": {id, shopid, name, fee} a shop's freight templates;
 * - "certifications": {shopid, isreal, iscert, iscredit, island, yaoyue, realpics, certpics, creditpics,
 *   landpics (relative paths)} a shop's star-level papers;
 * - "desipots": {id, shopid, money, costtype (1 进账, 2 退款, 0 其他), remark, isrefund (0 未审核, 1 同意,
 *   2 拒绝), createtime} the history of a shop's deposit, whose balance is the shop's "deposit";
 * - "desipotbase": {shop level: the deposit a shop of that level must pay in at least}.
 * Fields this area keeps on "products": salestatus (1 在售, 2 下架; missing = 1), auditstatus (1 审核中,
 * 2 已通过; missing = 2), freightid, labels, infos (the description's HTML), jq (交期, days), pics
 * (relative paths; image = the first), date (上架时间).
 */
class SellerShop {

    static void register(final ShopApi api) {
        final Data d = api.data;

        // BuyerLoginActivity after a seller login: the shop summary (enty.seller.SellerInfoModel) that
        // the seller home and the shop screens read from ACache "api/seller/sellers"+shopid
        api.route("GET", "/api/v1/seller/sellers", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return sellerInfo(api, ownShop(d, r));
            }
        });
        // SilderDAL: the shop's slider pictures, List<enty.seller.SilderModel>
        api.route("GET", "/api/v1/seller/sellershops", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject shop = ownShop(d, r);
                JSONArray out = new JSONArray();
                JSONArray sliders = shop.getJSONArray("sliders");
                if (sliders != null) {
                    for (Object o : sliders) {
                        JSONObject s = (JSONObject) o;
                        JSONObject m = new JSONObject(true);
                        m.put("shopid", shop.getLongValue("id"));
                        m.put("silderid", s.getLongValue("silderid"));
                        m.put("silderpic", s.getString("silderpic"));
                        out.add(m);
                    }
                }
                return out;
            }
        });
        // FreightDAL: the shop's freight templates, List<enty.seller.FreightModel>
        api.route("GET", "/api/v1/seller/sellerfreights", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject shop = ownShop(d, r);
                JSONArray out = new JSONArray();
                for (Object o : coll(d, "freights")) {
                    JSONObject f = (JSONObject) o;
                    if (f.getLongValue("shopid") != shop.getLongValue("id")) continue;
                    JSONObject m = new JSONObject(true);
                    m.put("Id", f.getLongValue("id"));
                    m.put("Name", f.getString("name"));
                    out.add(m);
                }
                return out;
            }
        });
        // StarLevelDAl: the shop's certifications and deposit, enty.seller.StarEntity
        api.route("GET", "/api/v1/seller/sellerstarlevels", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                Accounts.ownUser(d, r);
                JSONObject shop = ownShop(d, r);
                JSONObject c = find(d, "certifications", "shopid", shop.getLongValue("id"));
                if (c == null) c = new JSONObject();
                JSONObject o = new JSONObject(true);
                o.put("IsReal", c.getIntValue("isreal"));
                o.put("isCert", c.getIntValue("iscert"));
                o.put("IsCredit", c.getIntValue("iscredit"));
                o.put("IsLand", c.getIntValue("island"));
                o.put("YaoYueInfos", c.getString("yaoyue"));
                o.put("RealPics", pics(c, "realpics"));
                o.put("CertPics", pics(c, "certpics"));
                o.put("CreditPics", pics(c, "creditpics"));
                o.put("LandPics", pics(c, "landpics"));
                o.put("IsDesipot", shop.getDoubleValue("deposit") > 0 ? 1 : 0);
                o.put("Desipot", shop.getDoubleValue("deposit"));
                return o;
            }
        });
        // DesipotDAL.GetShopDesipots: the deposit, the least a payment must be, and its history
        api.route("GET", "/api/v1/seller/sellerdesipots", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                Accounts.ownUser(d, r);
                JSONObject shop = ownShop(d, r);
                JSONObject o = new JSONObject(true);
                o.put("Money", shop.getDoubleValue("deposit"));
                o.put("BaseDesipot", baseDeposit(d, shop));
                JSONArray data = new JSONArray();
                for (Object x : coll(d, "desipots")) {
                    JSONObject h = (JSONObject) x;
                    if (h.getLongValue("shopid") != shop.getLongValue("id")) continue;
                    JSONObject m = new JSONObject(true);
                    m.put("Money", h.getDoubleValue("money"));
                    m.put("CostType", h.getIntValue("costtype"));
                    m.put("Remark", h.getString("remark"));
                    m.put("IsRefund", h.getIntValue("isrefund"));
                    m.put("CreateTime", h.getString("createtime"));
                    data.add(0, m); // newest first
                }
                o.put("Data", data);
                return o;
            }
        });
        // DesipotDAL.PostDesipots (price&paypwd&userid&shopid): pays into the shop's deposit
        api.route("POST", "/api/v1/seller/sellerdesipots", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = Accounts.ownUser(d, r);
                JSONObject shop = ownShop(d, r);
                double price = r.num("price", 0);
                String paypwd = u.getString("paypwd");
                if (paypwd == null || paypwd.isEmpty()) return Accounts.result(false, "请先设置支付密码");
                if (!paypwd.equals(r.str("paypwd"))) return Accounts.result(false, "支付密码错误");
                if (price <= 0 || price < baseDeposit(d, shop)) {
                    return Accounts.result(false, "缴纳金额不能少于" + baseDeposit(d, shop));
                }
                shop.put("deposit", shop.getDoubleValue("deposit") + price);
                JSONObject h = new JSONObject(true);
                h.put("id", d.nextId("desipots"));
                h.put("shopid", shop.getLongValue("id"));
                h.put("money", price);
                h.put("costtype", 1);
                h.put("remark", "缴纳保证金");
                h.put("isrefund", 0);
                h.put("createtime", now("yyyy-MM-dd HH:mm:ss"));
                d.list("desipots").add(h);
                return Accounts.result(true, "缴纳成功");
            }
        });
        // ProductDAL.PutSaleOff / PutSaleOn (shopid&productid&salestatus&cachekey)
        api.route("PUT", "/api/v1/seller/sellerproducts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject shop = ownShop(d, r);
                JSONObject p = ownProduct(d, shop, r.num("productid", 0));
                int status = (int) r.num("salestatus", 0);
                if (status != 1 && status != 2) return Accounts.result(false, "状态有误");
                p.put("salestatus", status);
                if (status == 1) p.put("date", now("yyyy-MM-dd'T'HH:mm:ss"));
                return Accounts.result(true, status == 1 ? "上架成功" : "下架成功");
            }
        });
        // EditProductDAL.EditProducts / ProductDAL.AddSellerProducts (jsondata&shopid[&productid]):
        // productid 0 adds a product (it waits for the platform's audit), else edits the shop's own
        api.route("POST", "/api/v1/seller/sellerproducts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return saveProduct(api, ownShop(d, r), formParam(r, "jsondata"));
            }
        });
    }

    /**
     * GET /api/v1/seller/sellerproducts (handler in Catalog, which serves act): with productid the
     * product to edit (enty.seller.ProductModel), with salestatus the shop's products (List<enty.Sale>).
     */
    static Object products(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject shop = ownShop(d, r);
        if (r.has("productid")) return productModel(api, shop, ownProduct(d, shop, r.num("productid", 0)));
        int sale = (int) r.num("salestatus", 1);
        int audit = (int) r.num("auditstatus", 0);
        long cat = r.num("shopcategoryid", 0);
        List<Long> cats = new ArrayList<Long>();
        if (cat != 0) {
            cats.add(cat);
            JSONObject parent = findClass(shop.getJSONArray("categories"), cat);
            if (parent != null && parent.getJSONArray("data") != null) {
                for (Object k : parent.getJSONArray("data")) cats.add(((JSONObject) k).getLongValue("classid"));
            }
        }
        JSONArray out = new JSONArray();
        for (Object o : d.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("shopid") != shop.getLongValue("id") || saleStatus(p) != sale) continue;
            // the off-shelf list holds every product taken off, whatever its audit
            if (sale == 1 && audit != 0 && auditStatus(p) != audit) continue;
            if (cat != 0 && !cats.contains(p.getLongValue("shopcategoryid"))) continue;
            JSONObject s = new JSONObject(true);
            s.put("productid", p.getLongValue("id"));
            s.put("name", p.getString("name"));
            s.put("image", api.siteUrl(p.getString("image")));
            s.put("price", p.getDoubleValue("shopprice"));
            s.put("salecount", saleCount(d, p.getLongValue("id")));
            s.put("favcount", favCount(d, p.getLongValue("id")));
            s.put("stock", stock(p));
            s.put("date", p.getString("date") == null ? "" : p.getString("date"));
            out.add(0, s); // newest first
        }
        return out;
    }

    private static JSONObject productModel(ShopApi api, JSONObject shop, JSONObject p) {
        Data d = api.data;
        JSONObject m = new JSONObject(true);
        m.put("productid", p.getLongValue("id"));
        m.put("shopid", p.getLongValue("shopid"));
        m.put("productname", p.getString("name"));
        m.put("price", p.getDoubleValue("shopprice"));
        m.put("stock", stock(p));
        m.put("unit", p.getString("unitname"));
        m.put("categoryid", p.getLongValue("categoryid"));
        JSONObject c = findClass(d.list("categories"), p.getLongValue("categoryid"));
        m.put("categotyName", c == null ? "" : c.getString("name"));
        m.put("typeid", p.getLongValue("shopcategoryid"));
        JSONObject t = findClass(shop.getJSONArray("categories"), p.getLongValue("shopcategoryid"));
        m.put("typeName", t == null ? "" : t.getString("name"));
        m.put("freightid", p.getLongValue("freightid"));
        JSONObject f = find(d, "freights", "id", p.getLongValue("freightid"));
        m.put("freightName", f == null ? "" : f.getString("name"));
        m.put("labels", p.getString("labels") == null ? "" : p.getString("labels"));
        m.put("infos", p.getString("infos") == null ? "" : p.getString("infos"));
        m.put("iscustom", p.getBooleanValue("iscustom") ? 1 : 0);
        m.put("jq", p.getIntValue("jq"));
        JSONObject pics = new JSONObject(true);
        JSONArray list = p.getJSONArray("pics");
        if (list == null && p.getString("image") != null) {
            list = new JSONArray();
            list.add(p.getString("image"));
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) pics.put(String.valueOf(i + 1), list.getString(i));
        }
        m.put("pics", pics);
        JSONObject zpdb = new JSONObject(true);
        JSONArray zl = p.getJSONArray("zpdb");
        if (zl != null) {
            for (int i = 0; i < zl.size(); i++) zpdb.put(String.valueOf(i + 1), zl.getString(i));
        }
        m.put("zpdb", zpdb);
        return m;
    }

    private static Object saveProduct(ShopApi api, JSONObject shop, String json) {
        Data d = api.data;
        JSONObject m;
        try {
            m = JSON.parseObject(json);
        } catch (RuntimeException e) {
            m = null;
        }
        if (m == null) return Accounts.result(false, "商品数据有误");
        String name = m.getString("productname") == null ? "" : m.getString("productname").trim();
        if (name.isEmpty() || m.getString("unit") == null || m.getString("unit").trim().isEmpty()) {
            return Accounts.result(false, "请填写完整信息");
        }
        if (m.getDoubleValue("price") <= 0) return Accounts.result(false, "商品价格必须大于0");
        if (m.getIntValue("stock") < 0) return Accounts.result(false, "库存不能小于0");
        JSONObject f = find(d, "freights", "id", m.getLongValue("freightid"));
        if (f == null || f.getLongValue("shopid") != shop.getLongValue("id")) return Accounts.result(false, "请选择运费模板");
        if (findClass(d.list("categories"), m.getLongValue("categoryid")) == null) return Accounts.result(false, "请选择平台分类");
        if (findClass(shop.getJSONArray("categories"), m.getLongValue("typeid")) == null) return Accounts.result(false, "请选择店铺分类");
        long pid = m.getLongValue("productid");
        JSONObject p;
        boolean added = pid == 0;
        if (added) {
            p = new JSONObject(true);
            p.put("id", d.nextId("products"));
            p.put("shopid", shop.getLongValue("id"));
            p.put("salestatus", 1);
            p.put("auditstatus", 1);
            p.put("date", now("yyyy-MM-dd'T'HH:mm:ss"));
            p.put("address", shop.getString("address"));
            p.put("customdesc", "");
        } else {
            p = ownProduct(d, shop, pid);
        }
        p.put("name", name);
        p.put("categoryid", m.getLongValue("categoryid"));
        p.put("shopcategoryid", m.getLongValue("typeid"));
        if (added || p.getDoubleValue("marketprice") < m.getDoubleValue("price")) p.put("marketprice", m.getDoubleValue("price"));
        p.put("shopprice", m.getDoubleValue("price"));
        p.put("unitname", m.getString("unit").trim());
        p.put("iscustom", m.getIntValue("iscustom") == 1);
        p.put("freightid", f.getLongValue("id"));
        p.put("labels", m.getString("labels") == null ? "" : m.getString("labels"));
        p.put("infos", m.getString("infos") == null ? "" : m.getString("infos"));
        p.put("jq", m.getIntValue("jq"));
        JSONArray pics = ordered(m.getJSONObject("pics"));
        p.put("pics", pics);
        p.put("image", pics.isEmpty() ? p.getString("image") : pics.getString(0));
        p.put("zpdb", ordered(m.getJSONObject("zpdb")));
        setStock(p, m.getIntValue("stock"));
        if (added) d.list("products").add(p);
        return Accounts.result(true, added ? "发布成功，等待平台审核！" : "保存成功");
    }

    /** The values of a map keyed by slot number ("1", "2" …) in slot order, as relative paths. */
    private static JSONArray ordered(JSONObject map) {
        JSONArray out = new JSONArray();
        if (map == null) return out;
        Map<Integer, String> sorted = new TreeMap<Integer, String>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            try {
                if (e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
                    sorted.put(Integer.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        for (String v : sorted.values()) out.add(v.replaceFirst("^/+", ""));
        return out;
    }

    /** A product's stock: the sum over its specs, else its own field. */
    static int stock(JSONObject p) {
        JSONArray specs = p.getJSONArray("specs");
        if (specs == null || specs.isEmpty()) return p.getIntValue("stock");
        int n = 0;
        for (Object s : specs) n += ((JSONObject) s).getIntValue("stock");
        return n;
    }

    /** Sets the total stock: a product without specs gets one default spec; else the first spec takes the change. */
    private static void setStock(JSONObject p, int total) {
        JSONArray specs = p.getJSONArray("specs");
        if (specs == null || specs.isEmpty()) {
            specs = new JSONArray();
            JSONObject s = new JSONObject(true);
            s.put("color", "默认");
            s.put("size", "默认");
            s.put("stock", total);
            specs.add(s);
            p.put("specs", specs);
            return;
        }
        int diff = total - stock(p);
        JSONObject first = specs.getJSONObject(0);
        first.put("stock", Math.max(0, first.getIntValue("stock") + diff));
    }

    static int saleStatus(JSONObject p) {
        return p.containsKey("salestatus") ? p.getIntValue("salestatus") : 1;
    }

    static int auditStatus(JSONObject p) {
        return p.containsKey("auditstatus") ? p.getIntValue("auditstatus") : 2;
    }

    /** Pieces of the product sold in orders that were paid (待发货, 已发货, 已完成). */
    private static int saleCount(Data d, long productId) {
        int n = 0;
        for (Object o : coll(d, "orders")) {
            JSONObject order = (JSONObject) o;
            int state = order.getIntValue("state");
            if (state != 2 && state != 3 && state != 5) continue;
            JSONArray items = order.getJSONArray("items");
            if (items == null) continue;
            for (Object i : items) {
                JSONObject item = (JSONObject) i;
                if (item.getLongValue("productid") == productId) n += item.getIntValue("quantity");
            }
        }
        return n;
    }

    /** Buyers who keep the product among their favourites (type 1 = product). */
    private static int favCount(Data d, long productId) {
        int n = 0;
        for (Object o : coll(d, "favorites")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("type") == 1 && f.getLongValue("forid") == productId) n++;
        }
        return n;
    }

    /** A class (parent or child) of a category tree by its id, or null. */
    private static JSONObject findClass(JSONArray tree, long id) {
        if (tree == null) return null;
        for (Object o : tree) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("classid") == id) return c;
            JSONArray kids = c.getJSONArray("data");
            if (kids == null) continue;
            for (Object k : kids) {
                if (((JSONObject) k).getLongValue("classid") == id) return (JSONObject) k;
            }
        }
        return null;
    }

    /** The shop named by the parameter shopid, which must be the token user's; 401 otherwise. */
    static JSONObject ownShop(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject shop = d.shop(r.num("shopid", 0));
        if (shop == null || shop.getLongValue("userid") != u.getLongValue("id")) {
            throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        }
        return shop;
    }

    private static JSONObject ownProduct(Data d, JSONObject shop, long id) {
        JSONObject p = d.find("products", "id", id);
        if (p == null || p.getLongValue("shopid") != shop.getLongValue("id")) {
            throw new ShopApi.Refused(404, ShopApi.error("商品不存在"));
        }
        return p;
    }

    /** The least deposit a shop pays in: by its level, from "desipotbase". */
    private static double baseDeposit(Data d, JSONObject shop) {
        JSONObject base = d.db.getJSONObject("desipotbase");
        return base == null ? 0 : base.getDoubleValue(String.valueOf(shop.getLongValue("level")));
    }

    private static JSONArray pics(JSONObject c, String field) {
        JSONArray a = c.getJSONArray(field);
        return a == null ? new JSONArray() : a;
    }

    /** A collection, created empty on first use. */
    private static JSONArray coll(Data d, String name) {
        if (d.db.getJSONArray(name) == null) d.db.put(name, new JSONArray());
        return d.list(name);
    }

    private static JSONObject find(Data d, String name, String field, Object value) {
        coll(d, name);
        return d.find(name, field, value);
    }

    /**
     * A parameter the app URL-encoded itself (URLEncoder: "+" is a space), read from the raw query:
     * the server's own decoding keeps "+".
     */
    private static String formParam(ShopApi.Req r, String name) {
        String raw = r.ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
                    try {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        return r.str(name);
                    }
                }
            }
        }
        return r.str(name);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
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
        String today = now("yyyy-MM-dd");
        int count = 0;
        double money = 0;
        for (Object x : coll(d, "orders")) {
            JSONObject order = (JSONObject) x;
            if (order.getLongValue("shopid") == shop.getLongValue("id") && String.valueOf(order.get("createtime")).startsWith(today)) {
                count++;
                money += order.getDoubleValue("amount");
            }
        }
        o.put("todaycount", count);
        o.put("todaymoney", money);
        return o;
    }
}
