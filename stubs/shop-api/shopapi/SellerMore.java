// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): SellerMore.
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of seller adverts, articles, comments, customers, messages, statistics and money (JOBS-SELLER-MORE).
 *
 * Collections this area owns (shapes):
 * - "advertorders": the advert slots a shop has bought {id, shopid, orderid (order number), name, image, money,
 *   status (1 待支付, 5 已支付), sort (slot number), typeid (slot type: 1 首页, 2 拍卖, 3 分类, 4/5 资讯, 6 其他),
 *   typeid2 (category of a type-3 slot), days (how long a paid slot runs), expiretime, createtime}.
 *   A filled slot becomes an "adverts" record (the shared shape Catalog serves at /api/v1/adverts):
 *   {id, position (= slot type), no (= slot number), name, image, type, typeid (1 product, 2 article, 4 shop,
 *   5 auction), forid, shopid, expiretime, orderid (the advert order's id)}.
 * - "advertauctions": advert slots put up for auction by the platform {id, type1 (slot type), type2 (category of a
 *   type-3 slot), no (slot number), name, image, onset, stepsize, biteprice (0 none), pledge, days, starttime,
 *   endtime ("yyyy-MM-dd HH:mm:ss"; in a seed also "now+2d", "now-3h"), closed (1 once a 一口价 bid ended it),
 *   advertorderid (the advert order its winner got)}; the bids on them in "advertbids" {id, auctionid, userid,
 *   shopid, money, time}. Their detail and bids go through /api/v1/Auction, whose handlers (Auctions) hand
 *   type=2 details and bids with a shopid here.
 * - "balances": a user's money movements {id, userid, type (1 充值, 2 货款收入, 3 广告位支付), typename, amount
 *   (signed), date}; the balance is their sum. A top-up is kept in "recharges" {id, userid, amount, payid, state
 *   (0 unpaid), createtime}: it is paid through the billing service, whose stand-in never pays, so it stays unpaid
 *   and the balance doesn't grow.
 * - "shopvisits": visits to a shop {id, shopid, userid, date "yyyy-MM-dd"} (with the footprints of its products,
 *   the visits of the statistics).
 * - "articleclasses": the article channels (a ClassEntity tree). Articles themselves live in "articles"
 *   {id, shopid, typeid (channel), name, image, content (HTML), addtime, clike, vist, audit (0 待审核, 1 已通过)}.
 *
 * "Today" for the statistics is the system property shop.today (yyyy-MM-dd) when set, else the clock's date.
 */
class SellerMore {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(final ShopApi api) {
        final Data d = api.data;
        for (Object o : coll(d, "advertauctions")) {
            JSONObject a = (JSONObject) o;
            a.put("starttime", resolve(a.getString("starttime")));
            a.put("endtime", resolve(a.getString("endtime")));
        }
        for (Object o : coll(d, "advertbids")) ((JSONObject) o).put("time", resolve(((JSONObject) o).getString("time")));

        // model.impl.Seller.AdvertDAL: shopid → the shop's advert orders (List<AdvertOrderEntity>);
        // type&type2 → the advert slots being auctioned (List<AdvertEntity>)
        api.route("GET", "/api/v1/seller/selleradverts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("type")) return advertAuctions(api, d, (int) r.num("type", 0), (int) r.num("type2", 0));
                return advertOrders(d, ownShop(d, r));
            }
        });
        // AdvertDAL.PayAdvertOrder: id&orderid&paypwd&userid → Success; paid from the balance
        api.route("POST", "/api/v1/seller/selleradverts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return payAdvertOrder(d, r);
            }
        });
        // model.impl.Seller.AdvertDataDAL: shopid&type → what an advert can point to (List<ProductContentEntity>);
        // shopid&type1&type2 → the shop's adverts (List<AdvertPositionEntity>)
        api.route("GET", "/api/v1/seller/selleradvertdatas", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("type1")) return advertPositions(d, ownShop(d, r), (int) r.num("type1", 0), (int) r.num("type2", 0));
                return advertData(d, r.num("shopid", 0), r.str("type"));
            }
        });
        // AdvertDataDAL.PostAdvert: jsondata (URL-encoded JSON) → Success
        api.route("POST", "/api/v1/seller/selleradvertdatas", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return postAdvert(d, r);
            }
        });

        // ClassDAL.GetArticeClasses (no parameters, no token): the channels; ArticleDAL: shopid&typeid → articles
        api.route("GET", "/api/v1/seller/SellerArtices", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (!r.has("shopid")) return Catalog.classes(coll(d, "articleclasses"));
                return articles(api, d, ownShop(d, r), r.num("typeid", 0));
            }
        });
        // ArticleDAL.EditArticle: jsondata (URL-encoded ArticleModel JSON) → Success
        api.route("POST", "/api/v1/seller/SellerArtices", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return editArticle(d, r);
            }
        });
        // ArticleDAL.DeleteArtice: ids ("3,7") → Success
        api.route("DELETE", "/api/v1/seller/SellerArtices", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return deleteArticles(d, r);
            }
        });

        // model.impl.Seller.CommentDAL: shopid&showtype → List<enty.Comments>
        api.route("GET", "/api/v1/seller/sellerevaluations", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return comments(d, ownShop(d, r), (int) r.num("showtype", 0));
            }
        });
        // CommentDAL.ReplyComments: shopid&commentid&content&cachekey → Success
        api.route("PUT", "/api/v1/seller/sellerevaluations", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return reply(d, ownShop(d, r), r.num("commentid", 0), r.str("content"));
            }
        });

        // model.impl.Seller.CustomerDAL: shopid → List<enty.Correspondents>
        api.route("GET", "/api/v1/seller/sellercustomers", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return customers(api, d, ownShop(d, r));
            }
        });

        // model.impl.Seller.StatisticDAL: shopid → enty.seller.StatisticModel
        api.route("GET", "/api/v1/seller/sellerstatistics", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return statistics(api, d, ownShop(d, r));
            }
        });

        // model.impl.BalanceDAL: userid&shopid → enty.Balance.BalanceEntity
        api.route("GET", "/api/v1/seller/balances", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return balance(d, Accounts.ownUser(d, r), r.num("shopid", 0));
            }
        });
        // ChargePayActivity: userid&amount → enty.SubmitOrders, a top-up waiting for its payment
        api.route("POST", "/api/v1/balances", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return recharge(d, Accounts.ownUser(d, r), r.str("amount"));
            }
        });
    }

    // ---------------------------------------------------------------- adverts

    private static Object advertOrders(Data d, JSONObject shop) {
        settleAdvertAuctions(d);
        JSONArray out = new JSONArray();
        for (Object o : coll(d, "advertorders")) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("shopid") != shop.getLongValue("id")) continue;
            JSONObject e = new JSONObject(true);
            e.put("id", a.getIntValue("id"));
            e.put("orderId", a.getLongValue("orderid"));
            e.put("name", a.getString("name"));
            e.put("image", "/" + a.getString("image"));
            e.put("money", a.getDoubleValue("money"));
            e.put("status", a.getIntValue("status"));
            e.put("orderStatusName", a.getIntValue("status") == 5 ? "已支付" : "待支付");
            e.put("sort", a.getIntValue("sort"));
            e.put("typeId", a.getIntValue("typeid"));
            e.put("typeId2", a.getIntValue("typeid2"));
            out.add(e);
        }
        return out;
    }

    private static Object payAdvertOrder(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        JSONObject order = d.find("advertorders", "id", r.num("id", 0));
        if (order == null || order.getLongValue("shopid") != u.getLongValue("shopid")
                || !String.valueOf(order.getLongValue("orderid")).equals(r.str("orderid"))) {
            return Accounts.result(false, "广告订单不存在");
        }
        if (order.getIntValue("status") == 5) return Accounts.result(false, "该广告位已支付");
        String pwd = u.getString("paypwd");
        if (pwd == null || pwd.isEmpty()) return Accounts.result(false, "请先设置支付密码");
        if (!pwd.equals(r.str("paypwd"))) return Accounts.result(false, "支付密码错误");
        double money = order.getDoubleValue("money");
        if (balanceOf(d, u.getLongValue("id")) < money) return Accounts.result(false, "余额不足，请先充值");
        addBalance(d, u.getLongValue("id"), 3, "广告位支付", -money);
        order.put("status", 5);
        order.put("expiretime", LocalDateTime.now().plusDays(order.getIntValue("days")).format(TIME));
        return Accounts.result(true, "支付成功");
    }

    /** product, artice, auction: the shop's own items of that kind. */
    private static Object advertData(Data d, long shopid, String type) {
        JSONArray out = new JSONArray();
        if (type.equals("product")) {
            for (Object o : coll(d, "products")) {
                JSONObject p = (JSONObject) o;
                if (p.getLongValue("shopid") == shopid) out.add(content(p.getLongValue("id"), p.getString("name"), p.getString("image"), p.getDoubleValue("shopprice")));
            }
        } else if (type.equals("artice")) {
            for (Object o : coll(d, "articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getLongValue("shopid") == shopid) out.add(content(a.getLongValue("id"), a.getString("name"), a.getString("image"), 0));
            }
        } else if (type.equals("auction")) {
            for (Object o : coll(d, "auctions")) {
                JSONObject a = (JSONObject) o;
                if (a.getLongValue("shopid") == shopid) {
                    String name = a.getString("pname") != null ? a.getString("pname") : a.getString("name");
                    out.add(content(a.getLongValue("id"), name, a.getString("image"), a.getDoubleValue("onset")));
                }
            }
        } else {
            throw new ShopApi.Refused(400, ShopApi.error("未知的数据源: " + type));
        }
        return out;
    }

    private static JSONObject content(long id, String title, String pic, double price) {
        JSONObject e = new JSONObject(true);
        e.put("item_id", id);
        e.put("title", title);
        e.put("pic", pic);
        e.put("price", price);
        return e;
    }

    private static Object advertPositions(Data d, JSONObject shop, int type1, int type2) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : coll(d, "adverts")) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("shopid") != shop.getLongValue("id")) continue;
            if (type1 != 0 && a.getIntValue("position") != type1) continue;
            if (type2 != 0 && a.getIntValue("type2") != type2) continue;
            mine.add(a);
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                int c = Integer.compare(x.getIntValue("position"), y.getIntValue("position"));
                return c != 0 ? c : Integer.compare(x.getIntValue("no"), y.getIntValue("no"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject a : mine) {
            JSONObject e = new JSONObject(true);
            e.put("no", a.getIntValue("no"));
            e.put("name", a.getString("name"));
            e.put("image", a.getString("image"));
            e.put("expireTime", a.getString("expiretime") == null ? "" : a.getString("expiretime"));
            out.add(e);
        }
        return out;
    }

    /** Fills a paid slot: a new advert, or the slot's advert replaced when it was filled before. */
    private static Object postAdvert(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject in;
        try {
            in = JSON.parseObject(r.str("jsondata"));
        } catch (RuntimeException e) {
            return Accounts.result(false, "广告数据有误");
        }
        long shopid = in.getLongValue("ShopId");
        if (shopid == 0 || shopid != u.getLongValue("shopid")) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        JSONObject order = d.find("advertorders", "id", in.getLongValue("TagId"));
        if (order == null || order.getLongValue("shopid") != shopid) return Accounts.result(false, "广告位不存在");
        if (order.getIntValue("status") != 5) return Accounts.result(false, "广告位尚未支付");
        String name = in.getString("Name") == null ? "" : in.getString("Name").trim();
        String image = in.getString("Image") == null ? "" : in.getString("Image");
        if (name.isEmpty()) return Accounts.result(false, "请填写广告标题");
        if (image.isEmpty()) return Accounts.result(false, "请上传广告图");
        long forid = in.getLongValue("Url");
        int target = target(d, order.getIntValue("typeid"), shopid, forid);
        if (target == 0) return Accounts.result(false, "目标数据不存在");

        JSONObject advert = d.find("adverts", "orderid", order.getLongValue("id"));
        if (advert == null) {
            advert = new JSONObject(true);
            advert.put("id", d.nextId("adverts"));
            d.list("adverts").add(advert);
        }
        advert.put("position", order.getIntValue("typeid"));
        advert.put("no", order.getIntValue("sort"));
        advert.put("name", name);
        advert.put("image", image);
        advert.put("type", 1);
        advert.put("typeid", target);
        advert.put("forid", target == 4 ? shopid : forid);
        advert.put("shopid", shopid);
        advert.put("type2", order.getIntValue("typeid2"));
        advert.put("expiretime", order.getString("expiretime"));
        advert.put("orderid", order.getLongValue("id"));
        return Accounts.result(true, "广告提交成功");
    }

    /**
     * What the advert points to (the app's TypeId: 1 product, 2 article, 4 shop, 5 auction), found from the
     * slot type and the chosen id; 0 when the id is not the shop's.
     */
    private static int target(Data d, int slotType, long shopid, long forid) {
        boolean product = own(d, "products", forid, shopid), article = own(d, "articles", forid, shopid),
                auction = own(d, "auctions", forid, shopid);
        switch (slotType) {
            case 2:
            case 3:
                return auction ? 5 : 0;
            case 4:
            case 5:
                return article ? 2 : 0;
            default:
                if (forid == shopid) return 4;
                return product ? 1 : article ? 2 : auction ? 5 : 0;
        }
    }

    private static boolean own(Data d, String coll, long id, long shopid) {
        coll(d, coll);
        JSONObject o = d.find(coll, "id", id);
        return o != null && o.getLongValue("shopid") == shopid;
    }

    /** Advert slots being auctioned, not yet ended: List<enty.seller.Advert.AdvertEntity>. */
    private static Object advertAuctions(ShopApi api, Data d, int type1, int type2) {
        JSONArray out = new JSONArray();
        String now = LocalDateTime.now().format(TIME);
        for (Object o : coll(d, "advertauctions")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("type1") != type1 || (type2 != 0 && a.getIntValue("type2") != type2)) continue;
            if (a.getIntValue("closed") == 1 || a.getString("endtime").compareTo(now) <= 0) continue;
            JSONObject top = topBid(d, a.getLongValue("id"));
            JSONObject e = new JSONObject(true);
            e.put("Id", a.getIntValue("id"));
            e.put("AuctionName", a.getString("name"));
            e.put("Image", a.getString("image"));
            e.put("QPrice", a.getDoubleValue("onset"));
            e.put("NowPrice", top == null ? 0 : top.getDoubleValue("money"));
            e.put("StepPrice", a.getDoubleValue("stepsize"));
            e.put("BitePrice", a.getDoubleValue("biteprice"));
            e.put("Despoit", String.valueOf(a.getDoubleValue("pledge")));
            e.put("StartTime", a.getString("starttime"));
            e.put("EndTime", a.getString("endtime"));
            e.put("IsAuctioning", a.getString("starttime").compareTo(now) <= 0 ? 1 : 0);
            e.put("Status", a.getString("starttime").compareTo(now) <= 0 ? 2 : 1);
            e.put("StatusName", a.getString("starttime").compareTo(now) <= 0 ? "竞拍中" : "未开始");
            e.put("Type1", a.getIntValue("type1"));
            e.put("Type2", a.getIntValue("type2"));
            out.add(e);
        }
        return out;
    }

    private static String slotName(int type) {
        return type == 1 ? "首页广告位" : type == 2 ? "拍卖广告位" : type == 3 ? "分类广告位" : "资讯广告位";
    }

    /** An ended slot auction becomes an advert order, to pay, of the shop whose bid won it. */
    private static void settleAdvertAuctions(Data d) {
        String now = LocalDateTime.now().format(TIME);
        for (Object o : coll(d, "advertauctions")) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("advertorderid") != 0 || (a.getIntValue("closed") != 1 && a.getString("endtime").compareTo(now) > 0)) continue;
            JSONObject top = topBid(d, a.getLongValue("id"));
            if (top == null) continue;
            JSONObject order = new JSONObject(true);
            order.put("id", d.nextId(name(d, "advertorders")));
            order.put("shopid", top.getLongValue("shopid"));
            order.put("orderid", Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) * 1000 + order.getLongValue("id") % 1000);
            order.put("name", slotName(a.getIntValue("type1")));
            order.put("image", a.getString("image"));
            order.put("money", top.getDoubleValue("money"));
            order.put("status", 1);
            order.put("sort", a.getIntValue("no"));
            order.put("typeid", a.getIntValue("type1"));
            order.put("typeid2", a.getIntValue("type2"));
            order.put("days", a.getIntValue("days"));
            order.put("expiretime", "");
            order.put("createtime", now);
            d.list("advertorders").add(order);
            a.put("advertorderid", order.getLongValue("id"));
        }
    }

    private static int auctionStatus(JSONObject a) {
        String now = LocalDateTime.now().format(TIME);
        if (a.getIntValue("closed") == 1 || a.getString("endtime").compareTo(now) <= 0) return 3;
        return a.getString("starttime").compareTo(now) > 0 ? 1 : 2;
    }

    /** GET /api/v1/Auction?auctionid&type=2 (Auctions' handler hands it here): an advert slot's AuctionDetailEntity. */
    static Object advertAuctionDetail(Data d, long id) {
        JSONObject a = d.find(name(d, "advertauctions"), "id", id);
        if (a == null) throw new ShopApi.Refused(404, ShopApi.error("广告位竞拍不存在"));
        JSONObject top = topBid(d, id);
        JSONObject x = new JSONObject(true);
        x.put("Id", a.getLongValue("id"));
        x.put("Pname", a.getString("name"));
        x.put("Type", 2);
        x.put("TypeId", a.getLongValue("type2"));
        x.put("Price", a.getDoubleValue("onset"));
        x.put("OnSet", a.getDoubleValue("onset"));
        x.put("NowPrice", top == null ? 0 : top.getDoubleValue("money"));
        x.put("StepSize", a.getDoubleValue("stepsize"));
        x.put("BitePrice", a.getDoubleValue("biteprice"));
        x.put("Pledge", String.valueOf(a.getDoubleValue("pledge")));
        x.put("Pledge_Type", a.getDoubleValue("pledge") > 0 ? 1 : 0);
        x.put("AuctionInfo", a.getString("name"));
        x.put("StartTime", a.getString("starttime"));
        x.put("EndTime", a.getString("endtime"));
        x.put("AddTime", a.getString("starttime"));
        x.put("Status", auctionStatus(a));
        x.put("EndStatus", a.getIntValue("closed"));
        x.put("BidCount", advertOffers(d, id).size());
        x.put("Uid", top == null ? 0 : top.getLongValue("userid"));
        JSONObject o = new JSONObject(true);
        o.put("detail", x);
        o.put("ImageCount", 1);
        o.put("ImagePath", "/" + a.getString("image"));
        o.put("TypeName", slotName(a.getIntValue("type1")));
        o.put("offer", advertOffers(d, id));
        return o;
    }

    /** List<OfferEntity> of a slot auction, highest first. */
    private static JSONArray advertOffers(Data d, long id) {
        List<JSONObject> bids = new ArrayList<JSONObject>();
        for (Object o : coll(d, "advertbids")) {
            if (((JSONObject) o).getLongValue("auctionid") == id) bids.add((JSONObject) o);
        }
        Collections.sort(bids, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(y.getDoubleValue("money"), x.getDoubleValue("money"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject b : bids) {
            JSONObject u = d.user(b.getLongValue("userid"));
            JSONObject e = new JSONObject(true);
            e.put("RecordId", b.getLongValue("id"));
            double m = b.getDoubleValue("money");
            e.put("Money", m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m));
            e.put("OfferTime", b.getString("time"));
            e.put("Uname", u == null ? "" : u.getString("username"));
            e.put("Ulogo", u == null || u.getString("logo") == null ? "" : u.getString("logo"));
            out.add(e);
        }
        return out;
    }

    /**
     * PUT /api/v1/Auction with the bidder's shopid (Auctions' handler hands it here): a bid on an advert slot. The
     * lot must be running; the money at least the current price (the starting price before the first bid) plus
     * one step; a bid at the 一口价 ends the lot, which then becomes the shop's advert order.
     */
    static Object advertBid(Data d, JSONObject u, long id, long shopid, String moneyText) {
        JSONObject a = d.find(name(d, "advertauctions"), "id", id);
        if (a == null) return offer(d, false, "广告位竞拍不存在", 0, id);
        if (shopid != u.getLongValue("shopid")) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        int status = auctionStatus(a);
        if (status == 1) return offer(d, false, "竞拍尚未开始", status, id);
        if (status == 3) return offer(d, false, "竞拍已结束", status, id);
        double money;
        try {
            money = Double.parseDouble(moneyText.trim());
        } catch (NumberFormatException e) {
            return offer(d, false, "请输入出价金额", status, id);
        }
        JSONObject top = topBid(d, id);
        double min = (top == null ? a.getDoubleValue("onset") : top.getDoubleValue("money")) + a.getDoubleValue("stepsize");
        if (money < min) return offer(d, false, "出价不能低于￥" + (min == Math.rint(min) ? String.valueOf((long) min) : String.valueOf(min)), status, id);
        double bite = a.getDoubleValue("biteprice");
        boolean ends = bite > 0 && money >= bite;
        JSONObject b = new JSONObject(true);
        b.put("id", d.nextId("advertbids"));
        b.put("auctionid", id);
        b.put("userid", u.getLongValue("id"));
        b.put("shopid", shopid);
        b.put("money", ends ? bite : money);
        b.put("time", LocalDateTime.now().format(TIME));
        d.list("advertbids").add(b);
        if (ends) {
            a.put("closed", 1);
            return offer(d, true, "恭喜您以一口价拍得该广告位，请在广告位管理中支付", 3, id);
        }
        return offer(d, true, "出价成功", 2, id);
    }

    private static JSONObject offer(Data d, boolean ok, String msg, int code, long id) {
        JSONObject o = Accounts.result(ok, msg);
        o.put("code", code);
        o.put("record", advertOffers(d, id));
        return o;
    }

    /** "now+2d", "now-3h", "now+30m" in a seed → a time; anything else stays. */
    private static String resolve(String t) {
        if (t == null || !t.startsWith("now")) return t;
        LocalDateTime at = LocalDateTime.now();
        if (t.length() > 4) {
            long n = Long.parseLong(t.substring(4, t.length() - 1));
            if (t.charAt(3) == '-') n = -n;
            char unit = t.charAt(t.length() - 1);
            at = unit == 'd' ? at.plusDays(n) : unit == 'h' ? at.plusHours(n) : at.plusMinutes(n);
        }
        return at.format(TIME);
    }

    static JSONObject topBid(Data d, long auctionid) {
        JSONObject top = null;
        for (Object o : coll(d, "advertbids")) {
            JSONObject b = (JSONObject) o;
            if (b.getLongValue("auctionid") != auctionid) continue;
            if (top == null || b.getDoubleValue("money") > top.getDoubleValue("money")) top = b;
        }
        return top;
    }

    // ---------------------------------------------------------------- articles

    private static Object articles(ShopApi api, Data d, JSONObject shop, long typeid) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : coll(d, "articles")) {
            JSONObject a = (JSONObject) o;
            if (a.getLongValue("shopid") != shop.getLongValue("id")) continue;
            if (typeid != 0 && a.getLongValue("typeid") != typeid) continue;
            mine.add(a);
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("addtime").compareTo(x.getString("addtime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject a : mine) {
            JSONObject e = new JSONObject(true);
            e.put("id", a.getLongValue("id"));
            e.put("shopid", a.getLongValue("shopid"));
            e.put("shopname", shop.getString("name"));
            e.put("typeid", a.getIntValue("typeid"));
            e.put("name", a.getString("name"));
            e.put("image", api.siteUrl(a.getString("image")));
            e.put("content", a.getString("content"));
            e.put("addtime", a.getString("addtime"));
            e.put("clike", a.getIntValue("clike"));
            e.put("vist", a.getIntValue("vist"));
            out.add(e);
        }
        return out;
    }

    /** A new article (id 0) waits for the platform's review; an existing one of the shop is replaced. */
    private static Object editArticle(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject in;
        try {
            in = JSON.parseObject(r.str("jsondata"));
        } catch (RuntimeException e) {
            return Accounts.result(false, "文章数据有误");
        }
        long shopid = in.getLongValue("shopid");
        if (shopid == 0 || shopid != u.getLongValue("shopid")) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        String name = in.getString("name") == null ? "" : in.getString("name").trim();
        if (name.isEmpty()) return Accounts.result(false, "请填写标题");
        if (!channelExists(coll(d, "articleclasses"), in.getLongValue("typeid"))) return Accounts.result(false, "请选择推广通道");
        JSONObject a;
        if (in.getLongValue("id") != 0) {
            a = d.find("articles", "id", in.getLongValue("id"));
            if (a == null || a.getLongValue("shopid") != shopid) return Accounts.result(false, "文章不存在");
        } else {
            a = new JSONObject(true);
            a.put("id", d.nextId("articles"));
            a.put("shopid", shopid);
            a.put("clike", 0);
            a.put("vist", 0);
            d.list("articles").add(a);
        }
        a.put("typeid", in.getLongValue("typeid"));
        a.put("name", name);
        a.put("image", in.getString("image") == null ? "" : in.getString("image"));
        a.put("content", in.getString("content") == null ? "" : in.getString("content"));
        a.put("addtime", LocalDateTime.now().format(TIME));
        a.put("audit", 0);
        return Accounts.result(true, "发布成功，等待平台审核！");
    }

    private static boolean channelExists(JSONArray tree, long id) {
        for (Object o : tree) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("classid") == id) return true;
            JSONArray kids = c.getJSONArray("data");
            if (kids != null && channelExists(kids, id)) return true;
        }
        return false;
    }

    private static Object deleteArticles(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        List<JSONObject> gone = new ArrayList<JSONObject>();
        for (String s : r.str("ids").split(",")) {
            if (s.trim().isEmpty()) continue;
            JSONObject a;
            try {
                a = d.find("articles", "id", Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a == null || a.getLongValue("shopid") != u.getLongValue("shopid")) return Accounts.result(false, "文章不存在: " + s.trim());
            gone.add(a);
        }
        if (gone.isEmpty()) return Accounts.result(false, "未选中项");
        d.list("articles").removeAll(gone);
        return Accounts.result(true, "已删除" + gone.size() + "篇文章");
    }

    // ---------------------------------------------------------------- comments and customers

    /** showtype as the tabs send it: 0 all, 3 好评 (4–5 stars), 2 中评 (3 stars), 1 差评 (1–2 stars). Newest first. */
    private static Object comments(Data d, JSONObject shop, int showtype) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : coll(d, "comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getLongValue("shopid") != shop.getLongValue("id")) continue;
            int star = c.getIntValue("star");
            int kind = star >= 4 ? 3 : star == 3 ? 2 : 1;
            if (showtype != 0 && kind != showtype) continue;
            mine.add(c);
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("createtime").compareTo(x.getString("createtime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject c : mine) {
            JSONObject user = d.user(c.getLongValue("userid"));
            JSONObject e = new JSONObject(true);
            e.put("commentid", c.getLongValue("id"));
            e.put("membername", user == null ? "" : user.getString("nickname"));
            e.put("memberlogo", user == null ? "" : user.getString("logo"));
            e.put("commentdate", c.getString("createtime"));
            e.put("commentcontent", c.getString("content"));
            e.put("commentstar", c.getIntValue("star"));
            e.put("replycontent", c.getString("reply") == null ? "" : c.getString("reply"));
            out.add(e);
        }
        return out;
    }

    private static Object reply(Data d, JSONObject shop, long commentid, String content) {
        JSONObject c = d.find("comments", "id", commentid);
        if (c == null || c.getLongValue("shopid") != shop.getLongValue("id")) return Accounts.result(false, "评论不存在");
        if (content.trim().isEmpty()) return Accounts.result(false, "请输入回复内容");
        String old = c.getString("reply");
        if (old != null && !old.isEmpty()) return Accounts.result(false, "该评论已回复");
        c.put("reply", content.trim());
        return Accounts.result(true, "回复成功");
    }

    /** The buyers of the shop's paid orders (states 2, 3, 5), the largest spender first. */
    private static Object customers(ShopApi api, Data d, JSONObject shop) {
        Map<Long, List<JSONObject>> byBuyer = new LinkedHashMap<Long, List<JSONObject>>();
        for (Object o : coll(d, "orders")) {
            JSONObject order = (JSONObject) o;
            int state = order.getIntValue("state");
            if (order.getLongValue("shopid") != shop.getLongValue("id") || (state != 2 && state != 3 && state != 5)) continue;
            Long buyer = order.getLongValue("userid");
            if (!byBuyer.containsKey(buyer)) byBuyer.put(buyer, new ArrayList<JSONObject>());
            byBuyer.get(buyer).add(order);
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map.Entry<Long, List<JSONObject>> e : byBuyer.entrySet()) {
            JSONObject user = d.user(e.getKey());
            double sum = 0, max = 0;
            long pieces = 0;
            String last = "";
            Set<Long> kinds = new HashSet<Long>();
            for (JSONObject order : e.getValue()) {
                double amount = order.getDoubleValue("amount");
                sum += amount;
                max = Math.max(max, amount);
                if (order.getString("createtime").compareTo(last) > 0) last = order.getString("createtime");
                JSONArray items = order.getJSONArray("items");
                for (int i = 0; items != null && i < items.size(); i++) {
                    pieces += items.getJSONObject(i).getLongValue("quantity");
                    kinds.add(items.getJSONObject(i).getLongValue("productid"));
                }
            }
            int n = e.getValue().size();
            JSONObject detail = new JSONObject(true);
            detail.put("lastbuytime", last);
            detail.put("avgbuycount", round((double) pieces / n));
            detail.put("buytypenum", kinds.size());
            detail.put("maxpenamount", round(max));
            detail.put("avgamount", round(sum / n));
            JSONObject c = new JSONObject(true);
            c.put("memberid", e.getKey());
            c.put("nickname", user == null ? "" : user.getString("nickname"));
            c.put("memberlogo", user == null ? "" : api.siteUrl(user.getString("logo")));
            c.put("username", user == null ? "" : user.getString("username"));
            c.put("buycount", n);
            c.put("buyamount", round(sum));
            c.put("detail", detail);
            out.add(c);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(y.getDoubleValue("buyamount"), x.getDoubleValue("buyamount"));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- statistics

    static LocalDate today() {
        String fixed = System.getProperty("shop.today");
        return fixed != null && !fixed.isEmpty() ? LocalDate.parse(fixed, DAY) : LocalDate.now();
    }

    /**
     * Visits (the shop's visits and the footprints on its products), favourites (of the shop and of its
     * products), likes (of its articles), and per day of the last 7 and 30 days up to today, oldest first:
     * visits, paid orders (states 2, 3, 5) and their amounts.
     */
    private static Object statistics(ShopApi api, Data d, JSONObject shop) {
        long shopid = shop.getLongValue("id");
        Set<Long> products = new HashSet<Long>();
        for (Object o : coll(d, "products")) {
            if (((JSONObject) o).getLongValue("shopid") == shopid) products.add(((JSONObject) o).getLongValue("id"));
        }
        List<String> visits = new ArrayList<String>();
        for (Object o : coll(d, "shopvisits")) {
            if (((JSONObject) o).getLongValue("shopid") == shopid) visits.add(day(((JSONObject) o).getString("date")));
        }
        for (Object o : coll(d, "footprints")) {
            if (products.contains(((JSONObject) o).getLongValue("productid"))) visits.add(day(((JSONObject) o).getString("date")));
        }
        int favourites = 0;
        for (Object o : coll(d, "favorites")) {
            JSONObject f = (JSONObject) o;
            if ((f.getIntValue("type") == 4 && f.getLongValue("forid") == shopid)
                    || (f.getIntValue("type") == 1 && products.contains(f.getLongValue("forid")))) favourites++;
        }
        int likes = 0;
        for (Object o : coll(d, "articles")) {
            if (((JSONObject) o).getLongValue("shopid") == shopid) likes += ((JSONObject) o).getIntValue("clike");
        }
        Map<String, long[]> days = new LinkedHashMap<String, long[]>(); // day → {visits, orders, money}
        LocalDate today = today();
        for (int i = 29; i >= 0; i--) days.put(today.minusDays(i).format(DAY), new long[3]);
        for (String v : visits) {
            if (days.containsKey(v)) days.get(v)[0]++;
        }
        double[] money = new double[30];
        for (Object o : coll(d, "orders")) {
            JSONObject order = (JSONObject) o;
            int state = order.getIntValue("state");
            if (order.getLongValue("shopid") != shopid || (state != 2 && state != 3 && state != 5)) continue;
            String day = day(order.getString("createtime"));
            if (!days.containsKey(day)) continue;
            days.get(day)[1]++;
            money[new ArrayList<String>(days.keySet()).indexOf(day)] += order.getDoubleValue("amount");
        }
        int k = 0;
        for (long[] v : days.values()) v[2] = Math.round(money[k++]);

        JSONObject m = new JSONObject(true);
        m.put("shopid", shopid);
        m.put("shoplogo", api.siteUrl(shop.getString("logo")));
        m.put("shopname", shop.getString("name"));
        m.put("yesterdayvists", Collections.frequency(visits, today.minusDays(1).format(DAY)));
        m.put("vists", visits.size());
        m.put("collectioncount", favourites);
        m.put("zan", likes);
        m.put("vistor", chart(days, 0));
        m.put("order", chart(days, 1));
        m.put("money", chart(days, 2));
        return m;
    }

    private static String day(String dateOrTime) {
        return dateOrTime == null ? "" : dateOrTime.length() > 10 ? dateOrTime.substring(0, 10) : dateOrTime;
    }

    private static JSONObject chart(Map<String, long[]> days, int which) {
        List<Long> all = new ArrayList<Long>();
        for (long[] v : days.values()) all.add(v[which]);
        JSONObject c = new JSONObject(true);
        c.put("sevenday", new ArrayList<Long>(all.subList(all.size() - 7, all.size())));
        c.put("thirtyday", all);
        return c;
    }

    // ---------------------------------------------------------------- balance

    static double balanceOf(Data d, long userid) {
        double sum = 0;
        for (Object o : coll(d, "balances")) {
            if (((JSONObject) o).getLongValue("userid") == userid) sum += ((JSONObject) o).getDoubleValue("amount");
        }
        return round(sum);
    }

    static void addBalance(Data d, long userid, int type, String typename, double amount) {
        JSONObject b = new JSONObject(true);
        b.put("id", d.nextId("balances"));
        b.put("userid", userid);
        b.put("type", type);
        b.put("typename", typename);
        b.put("amount", round(amount));
        b.put("date", LocalDateTime.now().format(TIME));
        coll(d, "balances").add(b);
    }

    /**
     * The balance with its movements (newest first) and, for the user's shop, the amounts of its orders
     * waiting for payment (state 1), for shipping (2) and for receipt (3); the shop's deposit is frozen.
     * A user without a pay password gets sucess=false: the app then asks for one.
     */
    private static Object balance(Data d, JSONObject u, long shopid) {
        JSONObject out = new JSONObject(true);
        out.put("userid", u.getLongValue("id"));
        out.put("shopid", shopid);
        String pwd = u.getString("paypwd");
        if (pwd == null || pwd.isEmpty()) {
            out.put("sucess", false);
            out.put("result", "请先设置支付密码");
            return out;
        }
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : coll(d, "balances")) {
            if (((JSONObject) o).getLongValue("userid") == u.getLongValue("id")) mine.add((JSONObject) o);
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                int c = y.getString("date").compareTo(x.getString("date"));
                return c != 0 ? c : Long.compare(y.getLongValue("id"), x.getLongValue("id"));
            }
        });
        JSONArray capitals = new JSONArray();
        for (JSONObject b : mine) {
            JSONObject c = new JSONObject(true);
            c.put("type", b.getIntValue("type"));
            c.put("typename", b.getString("typename"));
            c.put("amount", b.getDoubleValue("amount"));
            c.put("date", b.getString("date"));
            capitals.add(c);
        }
        double[] waiting = new double[4];
        JSONObject shop = d.shop(shopid);
        if (shop != null && shop.getLongValue("userid") == u.getLongValue("id")) {
            for (Object o : coll(d, "orders")) {
                JSONObject order = (JSONObject) o;
                int state = order.getIntValue("state");
                if (order.getLongValue("shopid") == shopid && state >= 1 && state <= 3) waiting[state] += order.getDoubleValue("amount");
            }
        }
        JSONObject view = new JSONObject(true);
        view.put("balance", balanceOf(d, u.getLongValue("id")));
        view.put("waitpay", round(waiting[1]));
        view.put("waitdeliver", round(waiting[2]));
        view.put("waitreceipt", round(waiting[3]));
        view.put("frzzbalance", String.valueOf(shop == null ? 0.0 : shop.getDoubleValue("deposit")));
        out.put("sucess", true);
        out.put("result", "");
        out.put("balance", view);
        out.put("capitals", capitals);
        return out;
    }

    /** A top-up order to pay through the billing service (PaymentOrderActivity); it leaves the balance as it is. */
    private static Object recharge(Data d, JSONObject u, String amountText) {
        double amount;
        try {
            amount = Double.parseDouble(amountText.trim());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        JSONObject out = new JSONObject(true);
        if (!(amount > 0) || round(amount) != amount) {
            out.put("success", false);
            out.put("msg", "充值金额有误");
            return out;
        }
        JSONObject rc = new JSONObject(true);
        rc.put("id", d.nextId(name(d, "recharges")));
        rc.put("userid", u.getLongValue("id"));
        rc.put("amount", amount);
        rc.put("payid", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())) * 100000 + rc.getLongValue("id"));
        rc.put("state", 0);
        rc.put("createtime", LocalDateTime.now().format(TIME));
        d.list("recharges").add(rc);
        out.put("success", true);
        out.put("msg", "充值订单已生成");
        out.put("payId", rc.getLongValue("payid"));
        out.put("orderName", "余额充值");
        out.put("amount", amount);
        out.put("orderids", new long[0]);
        out.put("contactName", u.getString("realname"));
        out.put("contactPhone", u.getString("telephone"));
        out.put("street", u.getString("address"));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    static JSONArray coll(Data d, String name) {
        if (d.db.getJSONArray(name) == null) d.db.put(name, new JSONArray());
        return d.list(name);
    }

    private static String name(Data d, String coll) {
        coll(d, coll);
        return coll;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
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
}
