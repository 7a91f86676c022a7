// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Members.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of buyer centre, account, points, coupons, favourites, footprints, addresses, the More tab (JOBS-ACCOUNT).
 *
 * Collections owned here (shapes):
 * - "coupons": {id, userid, shopid, name, amount, condition (least order amount), endtime "yyyy-MM-dd HH:mm:ss",
 *   used (bool)}; a member's coupons are those not used whose end time has not passed.
 * - "points": {id, userid, type (1 earned, 2 spent), typename, points (signed: spent ones negative), createtime};
 *   a member's points are the sum of his records.
 * - "feedbacks": {id, userid, content, phone, createtime}.
 * - "appversion": {ver, url}: the release offered to the app's update check.
 * Shared ones used here: "favorites" (type 1 product, 4 shop), "footprints", "addresses", "orders", "refunds", "carts".
 */
class Members {

    /** Accumulated points per member grade: grade n (一级 … 七级) from (n-1)*GRADE_STEP points on. */
    static final int GRADE_STEP = 200;
    private static final String[] GRADES = {"一级会员", "二级会员", "三级会员", "四级会员", "五级会员", "六级会员", "七级会员"};

    static void register(final ShopApi api) {
        final Data d = api.data;
        for (String k : new String[]{"coupons", "points", "feedbacks", "favorites", "footprints", "addresses", "carts"}) {
            if (d.db.getJSONArray(k) == null) d.db.put(k, new JSONArray());
        }

        // UserIntegralDAL: userid → enty.User.IntegralModel
        api.route("GET", "/api/v1/members", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = Accounts.ownUser(d, r);
                return integrals(d, u.getLongValue("id"));
            }
        });
        // CouponDAL (no token): memberid → List<enty.Couponlist>
        api.route("GET", "/api/v1/coupons", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONArray out = new JSONArray();
                for (JSONObject c : coupons(d, r.num("memberid", 0))) {
                    JSONObject o = new JSONObject(true);
                    o.put("couponid", c.getLongValue("id"));
                    o.put("memberid", c.getLongValue("userid"));
                    JSONObject shop = d.shop(c.getLongValue("shopid"));
                    o.put("shopid", c.getLongValue("shopid"));
                    o.put("shopname", shop == null ? "" : shop.getString("name"));
                    o.put("couponname", c.getString("name"));
                    o.put("endtime", c.getString("endtime"));
                    out.add(o);
                }
                return out;
            }
        });
        // BuyerFavorite.GetLists: memberid → List<enty.Favorites> (the favourite products)
        api.route("GET", "/api/v1/favorites", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = member(d, r, "memberid");
                JSONArray out = new JSONArray();
                for (Object o : d.list("favorites")) {
                    JSONObject f = (JSONObject) o;
                    if (f.getLongValue("userid") != uid || f.getIntValue("type") != 1) continue;
                    JSONObject p = d.find("products", "id", f.getLongValue("forid"));
                    if (p != null) out.add(productRow(api, p));
                }
                return out;
            }
        });
        // BuyerFavorite.DeleteFavorites: userid&productid=<id,id,…> → Success
        api.route("DELETE", "/api/v1/favorites", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = Accounts.ownUser(d, r).getLongValue("id");
                Set<Long> ids = new HashSet<Long>();
                for (String s : r.str("productid").split(",")) {
                    if (s.trim().matches("\\d+")) ids.add(Long.parseLong(s.trim()));
                }
                int n = 0;
                for (Iterator<Object> it = d.list("favorites").iterator(); it.hasNext(); ) {
                    JSONObject f = (JSONObject) it.next();
                    if (f.getLongValue("userid") == uid && f.getIntValue("type") == 1 && ids.contains(f.getLongValue("forid"))) {
                        it.remove();
                        n++;
                    }
                }
                return n == 0 ? Accounts.result(false, "收藏中没有这些商品") : Accounts.result(true, "已删除" + n + "件收藏");
            }
        });
        // GetFootModel: memberid → List<enty.FootPrint>: one entry a day, newest first, its products newest first
        api.route("GET", "/api/v1/historys", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = member(d, r, "memberid");
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (Object o : d.list("footprints")) {
                    if (((JSONObject) o).getLongValue("userid") == uid) mine.add((JSONObject) o);
                }
                mine.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
                Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
                for (JSONObject f : mine) {
                    JSONObject p = d.find("products", "id", f.getLongValue("productid"));
                    if (p == null) continue;
                    String day = f.getString("date").substring(0, 10);
                    if (!days.containsKey(day)) days.put(day, new JSONArray());
                    days.get(day).add(productRow(api, p));
                }
                JSONArray out = new JSONArray();
                for (Map.Entry<String, JSONArray> e : days.entrySet()) {
                    JSONObject o = new JSONObject(true);
                    o.put("date", e.getKey());
                    o.put("list", e.getValue());
                    out.add(o);
                }
                return out;
            }
        });
        // FootPrintActivity (loopj): DELETE /api/v1/Historys?userid → all the member's footprints go
        api.route("DELETE", "/api/v1/historys", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = Accounts.ownUser(d, r).getLongValue("id");
                int n = 0;
                for (Iterator<Object> it = d.list("footprints").iterator(); it.hasNext(); ) {
                    if (((JSONObject) it.next()).getLongValue("userid") == uid) {
                        it.remove();
                        n++;
                    }
                }
                return Accounts.result(true, "已清除" + n + "条足迹");
            }
        });
        // ReciveAddressModel.getReciveAddress: memberid → List<enty.ReciveAddress>, the default first
        api.route("GET", "/api/v1/ships", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = member(d, r, "memberid");
                JSONArray out = new JSONArray();
                for (Object o : d.list("addresses")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getLongValue("userid") != uid) continue;
                    JSONObject s = new JSONObject(true);
                    s.put("shipid", a.getLongValue("id"));
                    s.put("name", a.getString("name"));
                    s.put("address", a.getString("address"));
                    s.put("telephone", a.getString("phone"));
                    s.put("isdefault", a.getBooleanValue("isdefault"));
                    s.put("regionid", a.getLongValue("regionid"));
                    s.put("fullname", regionName(d, a.getLongValue("regionid")));
                    if (a.getBooleanValue("isdefault")) out.add(0, s);
                    else out.add(s);
                }
                return out;
            }
        });
        // ReciveAddressModel.DeleteAddress: shipid&memberid → Success
        api.route("DELETE", "/api/v1/ships", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = member(d, r, "memberid");
                JSONObject a = d.find("addresses", "id", r.num("shipid", -1));
                if (a == null || a.getLongValue("userid") != uid) return Accounts.result(false, "收货地址不存在");
                d.list("addresses").remove(a);
                return Accounts.result(true, "删除成功");
            }
        });
        // AddressDAL.PostAddress: memberid&regionid&address&shipto&telephone&isdef → Success
        api.route("POST", "/api/v1/ships", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = member(d, r, "memberid");
                String bad = checkAddress(d, r);
                if (bad != null) return Accounts.result(false, bad);
                JSONObject a = new JSONObject(true);
                a.put("id", d.nextId("addresses"));
                a.put("userid", uid);
                boolean first = true;
                for (Object o : d.list("addresses")) {
                    if (((JSONObject) o).getLongValue("userid") == uid) first = false;
                }
                fillAddress(d, a, r, first);
                d.list("addresses").add(a);
                return Accounts.result(true, "添加成功");
            }
        });
        // AddressDAL.PutAddress: shipid&regionid&address&shipto&telephone&isdef → Success
        api.route("PUT", "/api/v1/ships", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long uid = Accounts.requireUser(d, r).getLongValue("id");
                JSONObject a = d.find("addresses", "id", r.num("shipid", -1));
                if (a == null || a.getLongValue("userid") != uid) return Accounts.result(false, "收货地址不存在");
                String bad = checkAddress(d, r);
                if (bad != null) return Accounts.result(false, bad);
                fillAddress(d, a, r, false);
                return Accounts.result(true, "修改成功");
            }
        });
        // FeedBackActivity (loopj form UserID, Content, ContactPhone) → enty.FeedBackEnty
        api.route("POST", "/api/v1/feedback", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                Map<String, String> form = r.form();
                JSONObject u = Accounts.requireUser(d, r);
                if (!String.valueOf(u.getLongValue("id")).equals(form.get("userid"))) {
                    throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
                }
                String content = form.get("content") == null ? "" : form.get("content").trim();
                String phone = form.get("contactphone") == null ? "" : form.get("contactphone").trim();
                if (content.isEmpty() || phone.isEmpty()) return Accounts.result(false, "意见内容和联系电话不能为空");
                JSONObject f = new JSONObject(true);
                f.put("id", d.nextId("feedbacks"));
                f.put("userid", u.getLongValue("id"));
                f.put("content", content);
                f.put("phone", phone);
                f.put("createtime", now());
                d.list("feedbacks").add(f);
                return Accounts.result(true, "提交成功，感谢您的宝贵意见！");
            }
        });
        // MoreFragment.checkUp (Volley): the release offered → enty.VersionBean {Url, Ver}
        api.route("GET", "/api/v1/feedback", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject v = d.db.getJSONObject("appversion");
                if (v == null) throw new ShopApi.Refused(404, ShopApi.error("没有发布的版本"));
                JSONObject o = new JSONObject(true);
                o.put("Url", api.siteUrl(v.getString("url")));
                o.put("Ver", v.getString("ver"));
                return o;
            }
        });
    }

    /**
     * UserCenterDAL (no token): GET /api/v1/users?usermid → enty.User.UserCenterEntity, computed from the
     * member's points, coupons, favourites, cart, orders and refunds. Called from the GET /api/v1/users handler.
     */
    static Object userCenter(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        long uid = r.num("usermid", 0);
        JSONObject u = d.user(uid);
        if (u == null) throw new ShopApi.Refused(404, ShopApi.error("用户不存在"));
        JSONObject pts = integrals(d, uid);
        JSONObject o = new JSONObject(true);
        JSONArray carts = new JSONArray(), products = new JSONArray(), shops = new JSONArray();
        for (Object x : d.list("carts")) {
            JSONObject c = (JSONObject) x;
            JSONObject p = d.find("products", "id", c.getLongValue("productid"));
            if (c.getLongValue("userid") == uid && p != null) carts.add(follow(api, p));
        }
        for (Object x : d.list("favorites")) {
            JSONObject f = (JSONObject) x;
            if (f.getLongValue("userid") != uid) continue;
            JSONObject p = f.getIntValue("type") == 1 ? d.find("products", "id", f.getLongValue("forid")) : null;
            JSONObject s = f.getIntValue("type") == 4 ? d.shop(f.getLongValue("forid")) : null;
            if (p != null) products.add(follow(api, p));
            if (s != null) {
                JSONObject fs = new JSONObject(true);
                fs.put("ShopId", s.getLongValue("id"));
                fs.put("ShopName", s.getString("name"));
                fs.put("Logo", api.siteUrl(s.getString("logo")));
                shops.add(fs);
            }
        }
        o.put("FollowShopCarts", carts); // the lines of the cart
        o.put("FollowShopCartsCount", carts.size());
        o.put("FollowShops", shops); // favourite shops
        o.put("FollowShopsCount", shops.size());
        o.put("FollwProducts", products); // favourite products
        o.put("FollowProductCount", products.size());
        o.put("Intergral", pts.getIntValue("CanUseIntegral"));
        o.put("GradeName", grade(pts.getIntValue("HistoryIntegral")));
        long waitPay = 0, waitReceive = 0, waitReview = 0, all = 0;
        double spent = 0;
        for (Object x : d.list("orders")) {
            JSONObject ord = (JSONObject) x;
            if (ord.getLongValue("userid") != uid) continue;
            all++;
            int st = ord.getIntValue("state");
            if (st == 1) waitPay++;
            if (st == 3) waitReceive++;
            if (st == 2 || st == 3 || st == 5) spent += ord.getDoubleValue("amount");
            if (st == 5 && ord.getJSONArray("items") != null) {
                for (Object i : ord.getJSONArray("items")) {
                    if (!((JSONObject) i).getBooleanValue("commented")) {
                        waitReview++;
                        break;
                    }
                }
            }
        }
        o.put("Expenditure", Math.round(spent * 100) / 100.0); // what the member has paid for his orders
        o.put("Photo", u.getString("logo") == null || u.getString("logo").isEmpty() ? "" : api.siteUrl(u.getString("logo")));
        o.put("Phone", u.getString("telephone"));
        o.put("WaitPayOrders", waitPay);
        o.put("WaitReceivingOrders", waitReceive);
        o.put("WaitEvaluationOrders", waitReview);
        o.put("UserCoupon", coupons(d, uid).size());
        int refunds = 0;
        for (Object x : d.list("refunds")) {
            if (((JSONObject) x).getLongValue("userid") == uid) refunds++;
        }
        o.put("RefundCount", refunds);
        o.put("Orders", String.valueOf(all));
        return o;
    }

    /** The grade for the points a member has ever earned. */
    static String grade(int history) {
        return GRADES[Math.min(GRADES.length - 1, Math.max(0, history) / GRADE_STEP)];
    }

    /** enty.User.IntegralModel of a member: earned, spent, what is left, and the records newest first. */
    static JSONObject integrals(Data d, long uid) {
        int earned = 0, used = 0;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : d.list("points")) {
            JSONObject p = (JSONObject) o;
            if (p.getLongValue("userid") != uid) continue;
            mine.add(p);
            int n = p.getIntValue("points");
            if (n > 0) earned += n;
            else used -= n;
        }
        mine.sort((a, b) -> b.getString("createtime").compareTo(a.getString("createtime")));
        JSONArray list = new JSONArray();
        for (JSONObject p : mine) {
            JSONObject x = new JSONObject(true);
            x.put("DetailId", p.getLongValue("id"));
            x.put("IntegralTypeName", p.getString("typename"));
            x.put("Integral", p.getIntValue("points"));
            x.put("Type", p.getIntValue("type"));
            x.put("Time", p.getString("createtime"));
            list.add(x);
        }
        JSONObject m = new JSONObject(true);
        m.put("CanUseIntegral", earned - used);
        m.put("HistoryIntegral", earned);
        m.put("UsedIntegral", used);
        m.put("list", list);
        return m;
    }

    /** A member's coupons that can still be used: not used, end time not passed; soonest end first. */
    static List<JSONObject> coupons(Data d, long uid) {
        String now = now();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : d.list("coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("userid") == uid && !c.getBooleanValue("used") && c.getString("endtime").compareTo(now) > 0) out.add(c);
        }
        out.sort((a, b) -> a.getString("endtime").compareTo(b.getString("endtime")));
        return out;
    }

    /** The member named by the parameter, who must be the token's user; 401 otherwise. */
    private static long member(Data d, ShopApi.Req r, String param) {
        JSONObject u = Accounts.requireUser(d, r);
        if (r.num(param, -1) != u.getLongValue("id")) {
            throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        }
        return u.getLongValue("id");
    }

    /** enty.Favorites / enty.FootList of a product: its price, and its first spec as the cart's attrs "pid_colour_size_0". */
    private static JSONObject productRow(ShopApi api, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("productid", p.getLongValue("id"));
        o.put("name", p.getString("name"));
        o.put("image", api.siteUrl(p.getString("image")));
        o.put("price", p.getDoubleValue("shopprice"));
        o.put("attrs", p.getLongValue("id") + "_" + (Buying.values(p, "color").isEmpty() ? 0 : 1) + "_"
                + (Buying.values(p, "size").isEmpty() ? 0 : 1) + "_0");
        return o;
    }

    private static JSONObject follow(ShopApi api, JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("ProductId", p.getLongValue("id"));
        o.put("ProductName", p.getString("name"));
        o.put("Image", api.siteUrl(p.getString("image")));
        return o;
    }

    /** "浙江杭州市"; a city named after its province alone ("北京市"); "" for an unknown region. */
    static String regionName(Data d, long regionid) {
        for (Object o : d.list("regions")) {
            JSONObject p = (JSONObject) o;
            if (p.getJSONArray("cities") == null) continue;
            for (Object c : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                if (city.getLongValue("id") != regionid) continue;
                String name = city.getString("name");
                return name.startsWith(p.getString("name")) ? name : p.getString("name") + name;
            }
        }
        return "";
    }

    /** Why the address of the request can't be kept, or null. */
    private static String checkAddress(Data d, ShopApi.Req r) {
        if (regionName(d, r.num("regionid", 0)).isEmpty()) return "请选择所在地区";
        if (r.str("shipto").trim().isEmpty() || r.str("address").trim().isEmpty()) return "收货人和详细地址不能为空";
        if (!r.str("telephone").trim().matches("1\\d{10}")) return "手机号码格式不正确";
        return null;
    }

    /** Writes the request's fields into the address; a default one (or the member's first) unsets his others. */
    private static void fillAddress(Data d, JSONObject a, ShopApi.Req r, boolean first) {
        a.put("name", r.str("shipto").trim());
        a.put("phone", r.str("telephone").trim());
        a.put("regionid", r.num("regionid", 0));
        a.put("address", r.str("address").trim());
        boolean def = first || "true".equalsIgnoreCase(r.str("isdef"));
        if (def) {
            for (Object o : d.list("addresses")) {
                JSONObject x = (JSONObject) o;
                if (x.getLongValue("userid") == a.getLongValue("userid")) x.put("isdefault", false);
            }
        }
        a.put("isdefault", def);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
