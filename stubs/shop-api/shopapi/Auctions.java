// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Auctions.
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The calls of auctions, custom orders, messages, announcements, articles (JOBS-AUCTION), and the site's
 * chat pages that ChatActivity and the message centre load.
 *
 * Collections this area owns (shapes):
 * - "auctions": a lot put up by a shop {id, shopid, productid, attrs (the product's spec as the cart names it,
 *   "pid_colour_size_0"), name, image, categoryid (platform category), type (1 商品竞拍), onset (starting price),
 *   stepsize, biteprice (一口价, -1 none), pledge, producer, deferred, certificate, guarantees, info (HTML),
 *   starttime, endtime ("yyyy-MM-dd HH:mm:ss"; in a seed also "now+2d", "now-3h", resolved at start),
 *   auditstatus (0 审核中, 1 通过), visit, closed (1 when a bid at the 一口价 ended it early), orderid (0 until
 *   the winner orders it)}. Its status is computed: 1 未开始 (before starttime), 2 竞拍中, 3 已结束 (past endtime
 *   or closed). Once ended, the highest bid wins at its money.
 * - "bids": {id, auctionid, userid, money, time}.
 * - "demands": a buyer's custom-made demand {id, userid, shopid, productid, attrs, typename, info, linkphone,
 *   photo, price (the seller's quote), status (0 待审核, 1 已报价, -1 已拒绝), reason, orderid, createtime}.
 * - "messages": {id, reciveid, fromid, type (1 用户消息, 2 交易, 3 通知, 4 物流, 5 促销, 6 购物券), content, orderid,
 *   isread (bool), createtime}.
 * - "notices": the platform announcements, stored as the app reads them (ArticeId, ArticeTitle, ArticeTime,
 *   ProductInfo), served by Catalog at GET /api/v1/system?acts.
 * - "articles" and their channels "articleclasses": shapes as SellerMore describes; buyers see audited ones.
 */
class Auctions {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final ShopApi api) {
        final Data d = api.data;
        for (String k : new String[]{"auctions", "bids", "demands", "messages", "notices", "articles", "articleclasses", "favorites", "orders"}) {
            if (d.db.getJSONArray(k) == null) d.db.put(k, new JSONArray());
        }
        for (Object o : d.list("auctions")) {
            JSONObject a = (JSONObject) o;
            a.put("starttime", resolve(a.getString("starttime")));
            a.put("endtime", resolve(a.getString("endtime")));
        }
        for (Object o : d.list("bids")) ((JSONObject) o).put("time", resolve(((JSONObject) o).getString("time")));

        // DAuctionModel: auctionstatus&categoryid&shopid&keywords → List<HomeAuctionEntity>;
        // auctionid&type → AuctionDetailEntity; userid&showtype (token) → List<User.AuctionModel>
        api.route("GET", "/api/v1/Auction", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("auctionid")) return r.num("type", 1) == 2 ? SellerMore.advertAuctionDetail(d, r.num("auctionid", 0)) : detail(d, r.num("auctionid", 0));
                if (r.has("showtype")) return mine(d, Accounts.ownUser(d, r).getLongValue("id"), r.num("showtype", 1));
                return list(d, r);
            }
        });
        // DAuctionModel.PutOffer: auctionid&userid&money&shopid (token) → OfferResultEntity
        api.route("PUT", "/api/v1/Auction", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.num("shopid", 0) != 0) return SellerMore.advertBid(d, Accounts.ownUser(d, r), r.num("auctionid", 0), r.num("shopid", 0), r.str("money")); // an advert slot (AdvertAuctionDetailActivity)
                return bid(d, Accounts.ownUser(d, r), r.num("auctionid", 0), r.str("money"));
            }
        });
        // BDemandModel: userid (token) → User.Custom {order, customlist}
        api.route("GET", "/api/v1/Custom", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return demands(d, Accounts.ownUser(d, r).getLongValue("id"));
            }
        });
        // SDemandModel: shopid (token) → List<seller.SDemandOrederModel>
        api.route("GET", "/api/v1/seller/SellerCustom", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return shopDemands(d, ownShop(d, r));
            }
        });
        // SDemandModel: price&reson&auditstatus&id&shopid (token) → Success: 1 受理 with a quote, -1 拒绝
        api.route("POST", "/api/v1/seller/SellerCustom", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return answerDemand(d, ownShop(d, r), r);
            }
        });
        // ChatMessageDAL: reciveid&type (0 all, 1 system) → List<ChatMessage>
        api.route("GET", "/api/v1/messages", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return messages(api, d, r.num("reciveid", 0), r.num("type", 0));
            }
        });
        // ChatMessageDAL.PutMessageStatus: id (token) → Success; the receiver's own message becomes read
        api.route("PUT", "/api/v1/messages", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = Accounts.requireUser(d, r);
                JSONObject m = d.find("messages", "id", r.num("id", 0));
                if (m == null || m.getLongValue("reciveid") != u.getLongValue("id")) return Accounts.result(false, "消息不存在");
                m.put("isread", true);
                return Accounts.result(true, "已读");
            }
        });
        // ChatHelper: the chat messages kept while offline, jsondata = [ChatData {UserId (the receiver),
        // ShopId, Msg, Type, VoipAccount (the sender's chat account)}] → Success
        api.route("POST", "/api/v1/messages", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return offlineMessages(d, r.str("jsondata"));
            }
        });
        // ChatActivity's page on the site: Chats/Talk?senderid&(shopid | receiveid, -1 the platform), a side given
        // as 0 being the viewer (Data.viewer, the site's session); its form posts "content" back to the same address → HTML
        for (String verb : new String[]{"GET", "POST"}) api.route(verb, "/Chats/Talk", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return talk(d, r);
            }
        });
        // SellerAllMessageFragment's page on the site: the user's chat contacts; a click calls
        // getrows.clickOnAndroid("<shopid>,1" | "<userid>,2") → HTML
        api.route("GET", "/Chats/ContactList/{id}", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return contacts(d, r.num("id", 0));
            }
        });
        // ArticeDAL: categoryid (0 all, a channel or one of its children) &keywords → List<ArticeEntity>
        api.route("GET", "/api/v1/artices", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return articles(d, r.num("categoryid", 0), clean(r.str("keywords")));
            }
        });
    }

    // ---------------------------------------------------------------- times and status

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    /** "now+2d", "now-3h", "now+30m" → a time; anything else stays. */
    private static String resolve(String t) {
        if (t == null || !t.startsWith("now")) return t;
        long ms = System.currentTimeMillis();
        if (t.length() > 4) {
            long n = Long.parseLong(t.substring(4, t.length() - 1));
            if (t.charAt(3) == '-') n = -n;
            char unit = t.charAt(t.length() - 1);
            ms += n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
        }
        return new SimpleDateFormat(TIME).format(new Date(ms));
    }

    private static String clean(String s) {
        s = s == null ? "" : s.trim();
        return "null".equals(s) ? "" : s;
    }

    /** 1 未开始, 2 竞拍中, 3 已结束. */
    static int status(JSONObject a) {
        String now = now();
        if (a.getIntValue("closed") == 1 || a.getString("endtime").compareTo(now) <= 0) return 3;
        return a.getString("starttime").compareTo(now) > 0 ? 1 : 2;
    }

    /** The bids on a lot, highest first. */
    private static List<JSONObject> bids(Data d, long auctionid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : d.list("bids")) {
            if (((JSONObject) o).getLongValue("auctionid") == auctionid) out.add((JSONObject) o);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                int c = Double.compare(y.getDoubleValue("money"), x.getDoubleValue("money"));
                return c != 0 ? c : y.getString("time").compareTo(x.getString("time"));
            }
        });
        return out;
    }

    private static double nowPrice(Data d, JSONObject a) {
        List<JSONObject> b = bids(d, a.getLongValue("id"));
        return b.isEmpty() ? 0 : b.get(0).getDoubleValue("money");
    }

    /** The winner of an ended lot: its highest bid, or null. */
    static JSONObject winningBid(Data d, JSONObject a) {
        if (status(a) != 3) return null;
        List<JSONObject> b = bids(d, a.getLongValue("id"));
        return b.isEmpty() ? null : b.get(0);
    }

    private static JSONObject auction(Data d, long id) {
        JSONObject a = d.find("auctions", "id", id);
        return a == null || a.getIntValue("auditstatus") != 1 ? null : a;
    }

    // ---------------------------------------------------------------- auctions

    /** The lots of a status, of a platform category (or its children; 0 all), of a shop (0 all), whose name holds the keywords. */
    private static Object list(Data d, ShopApi.Req r) {
        long status = r.num("auctionstatus", 0), cat = r.num("categoryid", 0), shop = r.num("shopid", 0);
        String kw = clean(r.str("keywords"));
        Set<Long> cats = new HashSet<Long>();
        if (cat != 0) {
            cats.add(cat);
            for (Object o : d.list("categories")) {
                JSONObject c = (JSONObject) o;
                if (c.getLongValue("classid") != cat || c.getJSONArray("data") == null) continue;
                for (Object k : c.getJSONArray("data")) cats.add(((JSONObject) k).getLongValue("classid"));
            }
        }
        JSONArray out = new JSONArray();
        for (Object o : d.list("auctions")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("auditstatus") != 1) continue;
            if (status != 0 && status(a) != status) continue;
            if (cat != 0 && !cats.contains(a.getLongValue("categoryid"))) continue;
            if (shop != 0 && a.getLongValue("shopid") != shop) continue;
            if (!kw.isEmpty() && !a.getString("name").contains(kw)) continue;
            JSONObject e = lot(d, a, nowPrice(d, a));
            e.put("BitCount", bids(d, a.getLongValue("id")).size());
            e.put("Visit", a.getIntValue("visit"));
            e.put("OnSetPrice", a.getDoubleValue("onset"));
            e.put("IsAdvert", 0);
            out.add(e);
        }
        return out;
    }

    /** enty.User.AuctionModel of a lot. */
    private static JSONObject lot(Data d, JSONObject a, double price) {
        JSONObject e = new JSONObject(true);
        e.put("auctionid", a.getLongValue("id"));
        e.put("productid", a.getLongValue("productid"));
        e.put("name", a.getString("name"));
        e.put("image", a.getString("image"));
        e.put("status", status(a));
        e.put("starttime", Orders.apiDate(a.getString("starttime")));
        e.put("attrs", a.getString("attrs"));
        e.put("price", price);
        return e;
    }

    /** showtype 1: the lots the user bid on and has not won; 2: the lots won and not yet ordered. */
    private static Object mine(Data d, long uid, long showtype) {
        JSONArray out = new JSONArray();
        for (Object o : d.list("auctions")) {
            JSONObject a = (JSONObject) o;
            boolean bid = false;
            for (JSONObject b : bids(d, a.getLongValue("id"))) bid |= b.getLongValue("userid") == uid;
            if (!bid) continue;
            JSONObject win = winningBid(d, a);
            boolean won = win != null && win.getLongValue("userid") == uid;
            if (showtype == 2 && won && a.getLongValue("orderid") == 0) out.add(lot(d, a, win.getDoubleValue("money")));
            if (showtype != 2 && !won) out.add(lot(d, a, nowPrice(d, a)));
        }
        return out;
    }

    /** AuctionDetailEntity; each look counts as a visit. */
    private static Object detail(Data d, long id) {
        JSONObject a = auction(d, id);
        if (a == null) throw new ShopApi.Refused(404, ShopApi.error("拍品不存在"));
        a.put("visit", a.getIntValue("visit") + 1);
        JSONObject x = new JSONObject(true);
        x.put("Id", a.getLongValue("id"));
        x.put("Gid", a.getLongValue("productid"));
        x.put("ShopId", a.getLongValue("shopid"));
        x.put("Pname", a.getString("name"));
        x.put("Type", a.getIntValue("type"));
        x.put("TypeId", a.getLongValue("categoryid"));
        x.put("Price", a.getDoubleValue("onset"));
        x.put("OnSet", a.getDoubleValue("onset"));
        x.put("NowPrice", nowPrice(d, a));
        x.put("StepSize", a.getDoubleValue("stepsize"));
        x.put("BitePrice", a.getDoubleValue("biteprice"));
        x.put("Pledge", a.getString("pledge"));
        x.put("Pledge_Type", a.getString("pledge") == null || a.getString("pledge").isEmpty() ? 0 : 1);
        x.put("Producer", a.getString("producer"));
        x.put("Deferred", a.getIntValue("deferred"));
        x.put("Certificate", a.getString("certificate"));
        x.put("Guarantees", a.getString("guarantees"));
        x.put("AuctionInfo", a.getString("info"));
        x.put("StartTime", Orders.apiDate(a.getString("starttime")));
        x.put("EndTime", Orders.apiDate(a.getString("endtime")));
        x.put("AddTime", Orders.apiDate(a.getString("starttime")));
        x.put("Status", status(a));
        x.put("EndStatus", a.getIntValue("closed"));
        x.put("BidCount", bids(d, id).size());
        x.put("Visit", a.getIntValue("visit"));
        x.put("Clike", a.getIntValue("visit"));
        JSONObject win = winningBid(d, a);
        x.put("Uid", win == null ? 0 : win.getLongValue("userid"));
        x.put("OrderId", a.getLongValue("orderid"));
        JSONObject o = new JSONObject(true);
        o.put("detail", x);
        o.put("ImageCount", 1);
        o.put("ImagePath", a.getString("image").replaceAll("/[^/]*$", ""));
        String type = null;
        for (Object c : d.list("categories")) {
            JSONObject cl = (JSONObject) c;
            if (cl.getLongValue("classid") == a.getLongValue("categoryid")) type = cl.getString("name");
            for (Object k : cl.getJSONArray("data") == null ? new JSONArray() : cl.getJSONArray("data")) {
                if (((JSONObject) k).getLongValue("classid") == a.getLongValue("categoryid")) type = ((JSONObject) k).getString("name");
            }
        }
        o.put("TypeName", type == null ? "" : type);
        o.put("offer", offers(d, id));
        return o;
    }

    /** List<OfferEntity>, highest first. */
    private static JSONArray offers(Data d, long id) {
        JSONArray out = new JSONArray();
        for (JSONObject b : bids(d, id)) {
            JSONObject u = d.user(b.getLongValue("userid"));
            JSONObject e = new JSONObject(true);
            e.put("RecordId", b.getLongValue("id"));
            e.put("Money", money(b.getDoubleValue("money")));
            e.put("OfferTime", b.getString("time"));
            e.put("Uname", u == null ? "" : u.getString("username"));
            e.put("Ulogo", u == null || u.getString("logo") == null ? "" : u.getString("logo"));
            out.add(e);
        }
        return out;
    }

    private static String money(double m) {
        return m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
    }

    /**
     * A bid: the lot must be running and not the bidder's own shop's; the money at least the current price
     * (the starting price before the first bid) plus one step. A bid at or above the 一口价 ends the lot at it.
     */
    private static Object bid(Data d, JSONObject u, long auctionid, String moneyText) {
        JSONObject a = auction(d, auctionid);
        if (a == null) return offerResult(d, false, "拍品不存在", 0, auctionid);
        int status = status(a);
        if (status == 1) return offerResult(d, false, "竞拍尚未开始", status, auctionid);
        if (status == 3) return offerResult(d, false, "竞拍已结束", status, auctionid);
        if (a.getLongValue("shopid") == u.getLongValue("shopid")) return offerResult(d, false, "不能竞拍自己店铺的拍品", status, auctionid);
        double money;
        try {
            money = Double.parseDouble(moneyText.trim());
        } catch (NumberFormatException e) {
            return offerResult(d, false, "请输入出价金额", status, auctionid);
        }
        double now = nowPrice(d, a);
        double min = (now == 0 ? a.getDoubleValue("onset") : now) + a.getDoubleValue("stepsize");
        if (money < min) return offerResult(d, false, "出价不能低于￥" + money(min), status, auctionid);
        double bite = a.getDoubleValue("biteprice");
        boolean ends = bite > 0 && money >= bite;
        JSONObject b = new JSONObject(true);
        b.put("id", d.nextId("bids"));
        b.put("auctionid", auctionid);
        b.put("userid", u.getLongValue("id"));
        b.put("money", ends ? bite : money);
        b.put("time", now());
        d.list("bids").add(b);
        if (ends) {
            a.put("closed", 1);
            return offerResult(d, true, "恭喜您以一口价￥" + money(bite) + "拍得该拍品", 3, auctionid);
        }
        return offerResult(d, true, "出价成功", 2, auctionid);
    }

    private static JSONObject offerResult(Data d, boolean ok, String msg, int code, long auctionid) {
        JSONObject o = Accounts.result(ok, msg);
        o.put("code", code);
        o.put("record", offers(d, auctionid));
        return o;
    }

    /** The favourite of a lot (tags 3), from POST /api/v1/favorites. */
    static Object favorite(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        long forid = r.num("productid", 0);
        if (auction(d, forid) == null) return Accounts.result(false, "拍品不存在");
        for (Object o : d.list("favorites")) {
            JSONObject f = (JSONObject) o;
            if (f.getLongValue("userid") == u.getLongValue("id") && f.getIntValue("type") == 3 && f.getLongValue("forid") == forid) {
                return Accounts.result(false, "您已收藏过该拍品");
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("id", d.nextId("favorites"));
        f.put("userid", u.getLongValue("id"));
        f.put("type", 3);
        f.put("forid", forid);
        d.list("favorites").add(f);
        return Accounts.result(true, "收藏成功");
    }

    // ---------------------------------------------------------------- orders of a won lot or a quoted demand

    /**
     * POST /api/v1/orders with etype 1 (a demand, eid its id) or 2 (a lot, eid its id): the demand must be the
     * buyer's, quoted and not yet ordered, the lot won by the buyer and not yet ordered, and the price the quote
     * or the winning bid. The order made is then marked on the demand or the lot.
     */
    static Object specialOrder(Data d, ShopApi.Req r, Supplier<Object> submit) {
        JSONObject u = Accounts.requireUser(d, r);
        long etype = r.num("etype", 0), eid = r.num("eid", 0);
        double price = r.num("price", -1) < 0 ? -1 : Double.parseDouble(r.str("price"));
        JSONObject target;
        double due;
        if (etype == 2) {
            target = auction(d, eid);
            JSONObject win = target == null ? null : winningBid(d, target);
            if (win == null || win.getLongValue("userid") != u.getLongValue("id")) return orderRefused("您没有拍得该拍品");
            due = win.getDoubleValue("money");
        } else if (etype == 1) {
            target = d.find("demands", "id", eid);
            if (target == null || target.getLongValue("userid") != u.getLongValue("id")) return orderRefused("定制需求不存在");
            if (target.getIntValue("status") != 1) return orderRefused("定制需求尚未报价");
            due = target.getDoubleValue("price");
        } else {
            return submit.get();
        }
        if (target.getLongValue("orderid") != 0) return orderRefused("订单已生成，请勿重复下单");
        if (Math.abs(price - due) > 0.005) return orderRefused("价格有误，应为￥" + money(due));
        Object out = submit.get();
        JSONObject o = (JSONObject) out;
        if (o.getBooleanValue("success") && o.getJSONArray("orderids") != null && !o.getJSONArray("orderids").isEmpty()) {
            target.put("orderid", o.getJSONArray("orderids").getLongValue(0));
            JSONObject order = d.find("orders", "id", target.getLongValue("orderid"));
            if (order != null) order.put("ordertype", (int) etype);
        }
        return out;
    }

    private static JSONObject orderRefused(String msg) {
        JSONObject o = Accounts.result(false, msg);
        o.put("payId", 0);
        o.put("amount", 0.0);
        o.put("orderids", new long[0]);
        return o;
    }

    // ---------------------------------------------------------------- custom demands

    private static Object demands(Data d, long uid) {
        JSONArray list = new JSONArray();
        for (Object o : d.list("demands")) {
            JSONObject x = (JSONObject) o;
            if (x.getLongValue("userid") != uid) continue;
            JSONObject e = new JSONObject(true);
            e.put("customid", x.getLongValue("id"));
            e.put("userid", uid);
            e.put("productid", x.getLongValue("productid"));
            e.put("typename", x.getString("typename"));
            e.put("info", x.getString("info"));
            e.put("linkphone", x.getString("linkphone"));
            e.put("customphoto", x.getString("photo"));
            e.put("attrs", x.getString("attrs"));
            e.put("price", x.getDoubleValue("price"));
            e.put("status", x.getIntValue("status"));
            e.put("orderid", x.getLongValue("orderid"));
            list.add(0, e);
        }
        int[] n = new int[4];
        for (Object o : d.list("orders")) {
            JSONObject x = (JSONObject) o;
            if (x.getLongValue("userid") != uid || x.getIntValue("ordertype") != 1) continue;
            int s = x.getIntValue("state");
            if (s == 1) n[0]++;
            else if (s == 2) n[1]++;
            else if (s == 3) n[2]++;
            else if (s == 5) n[3]++;
        }
        JSONObject counts = new JSONObject(true);
        counts.put("WaitPay", n[0]);
        counts.put("WaitSend", n[1]);
        counts.put("Sended", n[2]);
        counts.put("Complte", n[3]);
        JSONObject out = new JSONObject(true);
        out.put("order", counts);
        out.put("customlist", list);
        return out;
    }

    /** The shop of the token's user, who must own the shop named by shopid. */
    private static long ownShop(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        long shopid = u.getLongValue("shopid");
        if (shopid == 0 || (r.has("shopid") && r.num("shopid", -1) != shopid)) {
            throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        }
        return shopid;
    }

    private static Object shopDemands(Data d, long shopid) {
        JSONArray out = new JSONArray();
        for (Object o : d.list("demands")) {
            JSONObject x = (JSONObject) o;
            if (x.getLongValue("shopid") != shopid) continue;
            JSONObject e = new JSONObject(true);
            e.put("customid", x.getLongValue("id"));
            e.put("userid", x.getLongValue("userid"));
            e.put("typename", x.getString("typename"));
            e.put("info", x.getString("info"));
            e.put("linkphone", x.getString("linkphone"));
            e.put("customphoto", x.getString("photo"));
            e.put("customdate", Orders.apiDate(x.getString("createtime")));
            e.put("price", x.getDoubleValue("price"));
            e.put("status", x.getIntValue("status"));
            out.add(0, e);
        }
        return out;
    }

    private static Object answerDemand(Data d, long shopid, ShopApi.Req r) {
        JSONObject x = d.find("demands", "id", r.num("id", 0));
        if (x == null || x.getLongValue("shopid") != shopid) return Accounts.result(false, "定制需求不存在");
        if (x.getLongValue("orderid") != 0) return Accounts.result(false, "订单已生成，不能修改");
        long audit = r.num("auditstatus", 0);
        if (audit == 1) {
            double price = r.num("price", 0) > 0 ? Double.parseDouble(r.str("price")) : 0;
            if (price <= 0) return Accounts.result(false, "请填写报价");
            x.put("price", price);
        } else if (audit != -1) {
            return Accounts.result(false, "审核状态有误");
        }
        x.put("status", (int) audit);
        x.put("reason", clean(r.str("reson")));
        message(d, x.getLongValue("userid"), 0, 2, "您的定制需求" + x.getLongValue("id") + (audit == 1 ? "已报价：￥" + money(x.getDoubleValue("price")) : "被商家拒绝"), 0);
        return Accounts.result(true, audit == 1 ? "已报价" : "已拒绝");
    }

    // ---------------------------------------------------------------- messages

    static void message(Data d, long to, long from, int type, String content, long orderid) {
        JSONObject m = new JSONObject(true);
        m.put("id", d.nextId("messages"));
        m.put("reciveid", to);
        m.put("fromid", from);
        m.put("type", type);
        m.put("content", content);
        m.put("orderid", orderid);
        m.put("isread", false);
        m.put("createtime", now());
        d.list("messages").add(m);
    }

    /** type 0: all of the receiver's messages, 1: the system ones (type above 1); newest first. */
    private static Object messages(ShopApi api, Data d, long to, long type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : d.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getLongValue("reciveid") == to && (type != 1 || m.getIntValue("type") > 1)) found.add(m);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("createtime").compareTo(x.getString("createtime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject m : found) {
            JSONObject from = d.user(m.getLongValue("fromid"));
            JSONObject e = new JSONObject(true);
            e.put("Id", m.getLongValue("id"));
            e.put("UserId", to);
            e.put("FromId", m.getLongValue("fromid"));
            e.put("UserName", from == null ? "" : from.getString("nickname"));
            e.put("UserLogo", from == null ? "" : from.getString("logo"));
            e.put("Type", m.getIntValue("type"));
            e.put("MessageInfo", m.getString("content"));
            e.put("IsRead", m.getBooleanValue("isread") ? 1 : 0);
            e.put("OrderId", m.getLongValue("orderid"));
            e.put("CreateTime", m.getString("createtime"));
            out.add(e);
        }
        return out;
    }

    private static Object offlineMessages(Data d, String json) {
        JSONArray in;
        try {
            in = JSON.parseArray(json);
        } catch (RuntimeException e) {
            return Accounts.result(false, "消息数据有误");
        }
        int n = 0;
        for (Object o : in == null ? new JSONArray() : in) {
            JSONObject c = (JSONObject) o;
            JSONObject to = d.user(c.getLongValue("UserId"));
            JSONObject from = d.find("users", "voip", c.getString("VoipAccount"));
            String msg = c.getString("Msg");
            if (to == null || from == null || msg == null || msg.isEmpty()) continue;
            message(d, to.getLongValue("id"), from.getLongValue("id"), 1, msg, c.getLongValue("ShopId"));
            n++;
        }
        return n == 0 ? Accounts.result(false, "没有可保存的消息") : Accounts.result(true, "已保存" + n + "条消息");
    }

    /** The chat messages (type 1) between the sender and the shop's owner, the user or the platform, as
     *  stored, and a form; a posted "content" becomes a message to the other party (orderid: the shop, as
     *  ChatHelper keeps it). A side given as 0 is the viewer, and the page is then the viewer's. */
    private static Object talk(Data d, ShopApi.Req r) {
        long sender = r.num("senderid", 0);
        JSONObject shop = r.has("shopid") ? d.shop(r.num("shopid", 0)) : null;
        long to = shop != null ? shop.getLongValue("userid") : r.num("receiveid", 0);
        if (to == 0) { // the viewer receives: the sender is the other party
            to = sender;
            sender = 0;
        }
        JSONObject me = d.user(sender == 0 ? d.viewer : sender);
        JSONObject other = to == -1 ? d.find("users", "voip", d.db.getJSONObject("chat").getString("PtVoipAccount")) : d.user(to);
        if (me == null || other == null) throw new ShopApi.Refused(404, ShopApi.error("用户不存在"));
        long a = me.getLongValue("id"), b = other.getLongValue("id");
        String said = r.method.equals("POST") ? clean(r.form().get("content")) : "";
        if (!said.isEmpty()) message(d, b, a, 1, said, shop == null ? 0 : shop.getLongValue("id"));
        StringBuilder h = page(other.getString("nickname"));
        for (Object o : d.list("messages")) {
            JSONObject m = (JSONObject) o;
            long from = m.getLongValue("fromid"), rcv = m.getLongValue("reciveid");
            if (m.getIntValue("type") != 1 || !(from == a && rcv == b || from == b && rcv == a)) continue;
            h.append("<p><b>").append(html((from == a ? me : other).getString("nickname"))).append("</b> ").append(m.getString("createtime"))
                    .append("<br>").append(html(m.getString("content"))).append("</p>");
        }
        return h.append("<form method=\"post\"><textarea name=\"content\"></textarea><button>发送</button></form></body></html>")
                .toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The chat contacts of a user, newest first: each party of a chat message (type 1), as its shop where it has one. */
    private static Object contacts(Data d, long id) {
        if (d.user(id) == null) throw new ShopApi.Refused(404, ShopApi.error("用户不存在"));
        Map<Long, JSONObject> last = new LinkedHashMap<Long, JSONObject>();
        for (Object o : d.list("messages")) {
            JSONObject m = (JSONObject) o;
            long from = m.getLongValue("fromid"), rcv = m.getLongValue("reciveid"), other = from == id ? rcv : from;
            if (m.getIntValue("type") != 1 || from != id && rcv != id) continue;
            JSONObject was = last.get(other);
            if (was == null || m.getString("createtime").compareTo(was.getString("createtime")) >= 0) last.put(other, m);
        }
        List<Map.Entry<Long, JSONObject>> rows = new ArrayList<Map.Entry<Long, JSONObject>>(last.entrySet());
        Collections.sort(rows, new Comparator<Map.Entry<Long, JSONObject>>() {
            public int compare(Map.Entry<Long, JSONObject> x, Map.Entry<Long, JSONObject> y) {
                return y.getValue().getString("createtime").compareTo(x.getValue().getString("createtime"));
            }
        });
        StringBuilder h = page("联系人");
        for (Map.Entry<Long, JSONObject> e : rows) {
            JSONObject u = d.user(e.getKey());
            JSONObject shop = d.shop(u.getLongValue("shopid"));
            h.append("<p onclick='getrows.clickOnAndroid(\"").append(shop != null ? shop.getLongValue("id") + ",1" : u.getLongValue("id") + ",2")
                    .append("\")'><b>").append(html(shop != null ? shop.getString("name") : u.getString("nickname"))).append("</b><br>")
                    .append(html(e.getValue().getString("content"))).append("</p>");
        }
        if (rows.isEmpty()) h.append("<p>暂无联系人</p>");
        return h.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static StringBuilder page(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(title)).append("</title></head><body>");
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;");
    }

    // ---------------------------------------------------------------- articles

    private static Object articles(Data d, long cat, String kw) {
        Set<Long> cats = new HashSet<Long>();
        cats.add(cat);
        for (Object o : d.list("articleclasses")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("classid") != cat || c.getJSONArray("data") == null) continue;
            for (Object k : c.getJSONArray("data")) cats.add(((JSONObject) k).getLongValue("classid"));
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : d.list("articles")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("audit") != 1) continue;
            if (cat != 0 && !cats.contains(a.getLongValue("typeid"))) continue;
            if (!kw.isEmpty() && !a.getString("name").contains(kw)) continue;
            found.add(a);
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("addtime").compareTo(x.getString("addtime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject a : found) {
            JSONObject shop = d.shop(a.getLongValue("shopid"));
            JSONObject e = new JSONObject(true);
            e.put("ArticeId", a.getLongValue("id"));
            e.put("ArticeTitle", a.getString("name"));
            e.put("ArticeTime", Orders.apiDate(a.getString("addtime")));
            e.put("Image", a.getString("image"));
            e.put("Integral", 0);
            e.put("Clike", a.getIntValue("clike"));
            e.put("Visit", a.getIntValue("vist"));
            e.put("ShopId", a.getLongValue("shopid"));
            e.put("ShopName", shop == null ? "" : shop.getString("name"));
            e.put("ProductInfo", a.getString("content"));
            e.put("IsAdvert", 0);
            out.add(e);
        }
        return out;
    }
}
