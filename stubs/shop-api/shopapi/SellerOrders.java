// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): SellerOrders.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The calls of seller orders, after-sales, custom orders and auctions (JOBS-SELLER-ORDERS).
 *
 * Orders are the shared "orders" records (see JOBS.md); the seller sees those of his own shop.
 * State numbers as the seller's tabs send them: 1 待付款, 2 待发货, 3 已发货, 5 已完成, 4 已关闭,
 * 7 待受理 (a large order the seller must accept by paying its floating deposit; it then awaits payment).
 * An item may carry "adjust": the seller's change of its total before payment (order amount =
 * sum of price * quantity + adjust, plus freight).
 *
 * Refunds are the shared "refunds" records: type 1 refund only, 2 return of goods (the seller's
 * screens call it refund mode 1 / 3); state = audit status: 1 awaiting the seller, 2 return agreed
 * (the buyer sends the goods back), 3 goods sent back, 4 refused, 5 refunded.
 *
 * Auctions are the "auctions" and "bids" records of JOBS-AUCTION (shapes in Auctions.java). The seller's
 * tabs: 1 审核中 (auditstatus 0), 2 竞拍中 (approved, not ended), 3 已完成 (ended with a bid), 4 流拍
 * (ended without a bid). A lot the seller publishes waits for the platform's review (auditstatus 0).
 */
class SellerOrders {

    /** The floating deposit of a large order: this share of its amount. */
    static final double DEPOSIT_RATE = 0.1;
    /** Orders of at least this amount wait for the seller's acceptance (待受理). */
    static final double LARGE_ORDER = 50000;

    static void register(final ShopApi api) {
        final Data d = api.data;

        // OrderDAL.GetSellerOrders (shopid&rows&page&auditStatus&ordertype, token) → List<enty.ToBeShipped>;
        // OrderItemDAL.GetOrderItem (orderid&shopid, token) → List<enty.seller.OrderItemEntity>;
        // ToBeshippedFragment.showPayDialog (orderid only, no token) → enty.Success, msg = the deposit due
        api.route("GET", "/api/v1/seller/sellerorders", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("orderid") && !r.has("shopid")) {
                    JSONObject o = order(d, r.num("orderid", 0));
                    if (o == null) return Accounts.result(false, "订单不存在");
                    return Accounts.result(true, money(deposit(o)));
                }
                JSONObject shop = ownShop(d, r);
                if (r.has("orderid")) return orderItems(d, shop, r.num("orderid", 0));
                return orderList(api, shop, (int) r.num("auditstatus", 0), (int) r.num("ordertype", 0));
            }
        });
        // OrderDAL.CancelOrder (orderid&sellername[&resons]); ModifyPrice (orderItemId&discountAmount&UserName);
        // ModifyShipFrieght (orderId&frieght) → enty.Success
        api.route("PUT", "/api/v1/seller/sellerorders", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject user = Accounts.requireUser(d, r);
                if (r.has("orderitemid")) return modifyPrice(d, user, r.num("orderitemid", 0), r.str("discountamount"));
                if (r.has("frieght")) return modifyFreight(d, user, r.num("orderid", 0), r.str("frieght"));
                return cancel(d, user, r.num("orderid", 0), r.str("resons", "商家取消订单"));
            }
        });
        // OrderDAL.SendGoods (orderids&companynames&shipnumbers&sellername);
        // OrderDAL.PayDesopit (orderid&price&shopid&paypwd) → enty.Success
        api.route("POST", "/api/v1/seller/sellerorders", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject user = Accounts.requireUser(d, r);
                if (r.has("paypwd")) return payDeposit(d, user, r);
                return ship(d, user, r.str("orderids"), r.str("companynames"), r.str("shipnumbers"));
            }
        });

        // RefundOrderDAL.GetRefundOrderList (shopid&rows&page&auditstatus&showtype, token) → List<enty.PendingReturn>
        api.route("GET", "/api/v1/seller/sellerrefunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return refundList(api, ownShop(d, r), (int) r.num("showtype", 1));
            }
        });
        // RefundOrderDAL.AgreeRefund (refunid&auditstatus&sellerremark&sellername&cachekey) → enty.Success
        api.route("PUT", "/api/v1/seller/sellerrefunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return auditRefund(d, Accounts.requireUser(d, r), r.num("refunid", 0), (int) r.num("auditstatus", 0), r.str("sellerremark"));
            }
        });
        // ReturnRefundFragment.ConfirmReviceGood (refundid&username, token) → enty.Success
        api.route("PUT", "/api/v1/sellerrefunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return confirmReturned(d, Accounts.requireUser(d, r), r.num("refundid", 0));
            }
        });

        // DAuditModel (auditstatus&shopid, token) → List<enty.seller.AuditModel>: the shop's lots of a tab
        api.route("GET", "/api/v1/SellerAuctions", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return sellerAuctions(d, ownShop(d, r), (int) r.num("auditstatus", 1));
            }
        });
        // SellerAuctionDAL.AddAuctions (jsondata=<URL-encoded JSON>&userid&shopid, token) → enty.Success;
        // QuickReleaseActivity sends userid 0: the token and the shop tell who publishes
        api.route("POST", "/api/v1/seller/SellerAuctions", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return addAuction(d, ownShop(d, r), rawParam(r, "jsondata"));
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    static JSONArray coll(Data d, String name) {
        if (d.db.getJSONArray(name) == null) d.db.put(name, new JSONArray());
        return d.list(name);
    }

    static JSONObject order(Data d, long id) {
        coll(d, "orders");
        return d.find("orders", "id", id);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.valueOf(round(v));
    }

    /** The shop named by the parameter shopid, which must be the token user's. */
    static JSONObject ownShop(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject shop = d.shop(r.num("shopid", 0));
        if (shop == null || shop.getLongValue("userid") != u.getLongValue("id")) {
            throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        }
        return shop;
    }

    /** Whether the order belongs to the user's shop. */
    static boolean mine(JSONObject user, JSONObject order) {
        return order != null && user.getLongValue("shopid") != 0 && order.getLongValue("shopid") == user.getLongValue("shopid");
    }

    static String stateText(int state) {
        switch (state) {
            case 1: return "待付款";
            case 2: return "待发货";
            case 3: return "已发货";
            case 4: return "已取消";
            case 5: return "已完成";
            case 7: return "待受理";
            default: return "未知";
        }
    }

    static double itemTotal(JSONObject item) {
        return round(item.getDoubleValue("price") * item.getLongValue("quantity") + item.getDoubleValue("adjust"));
    }

    /** Recomputes the order's amount from its items and freight. */
    static void reckon(JSONObject order) {
        double sum = 0;
        for (Object x : order.getJSONArray("items")) sum += itemTotal((JSONObject) x);
        order.put("amount", round(sum + order.getDoubleValue("freight")));
    }

    static double deposit(JSONObject order) {
        return round(order.getDoubleValue("amount") * DEPOSIT_RATE);
    }

    // ---------------------------------------------------------------- orders

    private static Object orderList(ShopApi api, JSONObject shop, int state, int ordertype) {
        Data d = api.data;
        JSONArray out = new JSONArray();
        for (Object x : coll(d, "orders")) {
            JSONObject o = (JSONObject) x;
            if (o.getLongValue("shopid") != shop.getLongValue("id") || o.getIntValue("state") != state) continue;
            // the app's order types 0 normal, 3 custom (定制尾单, from the custom hub), 4 auction
            if (o.getIntValue("ordertype") != (ordertype == 3 ? 1 : ordertype == 4 ? 2 : 0)) continue;
            JSONArray items = o.getJSONArray("items");
            int count = 0;
            for (Object i : items) count += ((JSONObject) i).getIntValue("quantity");
            JSONObject buyer = d.user(o.getLongValue("userid"));
            JSONObject t = new JSONObject(true);
            t.put("orderId", o.getLongValue("id"));
            t.put("orderDate", o.getString("createtime"));
            t.put("orderNum", count);
            t.put("orderStatus", stateText(o.getIntValue("state")));
            t.put("productImage", items.isEmpty() ? "" : api.siteUrl(items.getJSONObject(0).getString("image")));
            t.put("userName", buyer == null ? "" : buyer.getString("username"));
            t.put("totalPrice", o.getDoubleValue("amount"));
            t.put("shipType", o.getString("shipname"));
            t.put("shipNumber", o.getString("shipno"));
            out.add(t);
        }
        return out;
    }

    private static Object orderItems(Data d, JSONObject shop, long orderid) {
        JSONObject o = order(d, orderid);
        JSONArray out = new JSONArray();
        if (o == null || o.getLongValue("shopid") != shop.getLongValue("id")) return out;
        for (Object x : o.getJSONArray("items")) {
            JSONObject i = (JSONObject) x;
            JSONObject e = new JSONObject(true);
            e.put("OrderId", o.getLongValue("id"));
            e.put("OrderItemId", i.getLongValue("itemid"));
            e.put("ProductName", i.getString("name"));
            e.put("ProductUnitPrice", i.getDoubleValue("price"));
            e.put("ProductTotalPrice", itemTotal(i));
            e.put("Freight", o.getDoubleValue("freight"));
            e.put("Number", i.getLongValue("quantity"));
            out.add(e);
        }
        return out;
    }

    private static Object cancel(Data d, JSONObject user, long orderid, String reason) {
        JSONObject o = order(d, orderid);
        if (!mine(user, o)) return Accounts.result(false, "订单不存在");
        int st = o.getIntValue("state");
        if (st != 1 && st != 2 && st != 7) return Accounts.result(false, "该订单" + stateText(st) + "，不能取消");
        o.put("state", 4);
        o.put("closereason", reason);
        o.put("canceltime", now());
        return Accounts.result(true, "订单已取消");
    }

    private static Object ship(Data d, JSONObject user, String orderids, String names, String numbers) {
        String[] ids = orderids.split(",");
        String[] ns = names.split(",");
        String[] nos = numbers.split(",");
        if (numbers.trim().isEmpty() || names.trim().isEmpty()) return Accounts.result(false, "请填写物流公司和快递单号");
        if (nos.length != ids.length || ns.length != ids.length) return Accounts.result(false, "订单与快递单号不对应");
        for (String id : ids) {
            JSONObject o = order(d, parse(id));
            if (!mine(user, o)) return Accounts.result(false, "订单不存在");
            if (o.getIntValue("state") != 2) return Accounts.result(false, "订单" + id.trim() + "不是待发货状态");
        }
        for (int k = 0; k < ids.length; k++) {
            JSONObject o = order(d, parse(ids[k]));
            o.put("state", 3);
            o.put("shipname", ns[k].trim());
            o.put("shipno", nos[k].trim());
            o.put("shiptime", now());
        }
        return Accounts.result(true, "发货成功");
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Object modifyPrice(Data d, JSONObject user, long itemid, String change) {
        double amt = amount(change);
        for (Object x : coll(d, "orders")) {
            JSONObject o = (JSONObject) x;
            for (Object y : o.getJSONArray("items")) {
                JSONObject i = (JSONObject) y;
                if (i.getLongValue("itemid") != itemid) continue;
                if (!mine(user, o)) return Accounts.result(false, "订单不存在");
                if (o.getIntValue("state") != 1) return Accounts.result(false, "只有待付款的订单可以改价");
                if (Double.isNaN(amt) || amt == 0) return Accounts.result(false, "请输入正确的金额");
                if (itemTotal(i) + amt < 0) return Accounts.result(false, "减价不能超过商品金额");
                i.put("adjust", round(i.getDoubleValue("adjust") + amt));
                reckon(o);
                return Accounts.result(true, "改价成功，订单金额￥" + money(o.getDoubleValue("amount")));
            }
        }
        return Accounts.result(false, "订单项不存在");
    }

    private static Object modifyFreight(Data d, JSONObject user, long orderid, String value) {
        double f = amount(value);
        JSONObject o = order(d, orderid);
        if (!mine(user, o)) return Accounts.result(false, "订单不存在");
        if (o.getIntValue("state") != 1) return Accounts.result(false, "只有待付款的订单可以修改运费");
        if (Double.isNaN(f) || f < 0) return Accounts.result(false, "请输入正确的金额");
        o.put("freight", round(f));
        reckon(o);
        return Accounts.result(true, "运费修改成功，订单金额￥" + money(o.getDoubleValue("amount")));
    }

    private static Object payDeposit(Data d, JSONObject user, ShopApi.Req r) {
        JSONObject o = order(d, r.num("orderid", 0));
        if (!mine(user, o) || r.num("shopid", 0) != o.getLongValue("shopid")) return Accounts.result(false, "订单不存在");
        if (o.getIntValue("state") != 7) return Accounts.result(false, "该订单已受理");
        if (o.getDoubleValue("amount") < LARGE_ORDER) return Accounts.result(false, "该订单无需缴纳浮动保证金");
        String pwd = user.getString("paypwd");
        if (pwd == null || pwd.isEmpty()) return Accounts.result(false, "请先设置支付密码");
        if (!pwd.equals(r.str("paypwd"))) return Accounts.result(false, "支付密码错误");
        double due = deposit(o);
        if (Math.abs(amount(r.str("price")) - due) > 0.005) return Accounts.result(false, "应缴纳浮动保证金" + money(due) + "元");
        o.put("deposit", due);
        o.put("state", 1);
        return Accounts.result(true, "已缴纳浮动保证金" + money(due) + "元，订单已受理");
    }

    // ---------------------------------------------------------------- refunds

    /** showtype 1: awaiting the seller; 2: returns under way; 3: closed (refused or refunded). */
    static boolean shown(int showtype, int state) {
        switch (showtype) {
            case 1: return state == 1;
            case 2: return state == 2 || state == 3;
            default: return state == 4 || state == 5;
        }
    }

    static String refundStateText(JSONObject f) {
        switch (f.getIntValue("state")) {
            case 1: return "等待商家处理";
            case 2: return "商家同意退货，等待买家退货";
            case 3: return "买家已退货，等待商家收货";
            case 4: return "商家拒绝退款";
            case 5: return "退款成功";
            default: return "";
        }
    }

    static JSONObject refundItem(Data d, JSONObject f) {
        JSONObject o = order(d, f.getLongValue("orderid"));
        if (o == null) return null;
        for (Object x : o.getJSONArray("items")) {
            if (((JSONObject) x).getLongValue("itemid") == f.getLongValue("itemid")) return (JSONObject) x;
        }
        return null;
    }

    private static Object refundList(ShopApi api, JSONObject shop, int showtype) {
        Data d = api.data;
        JSONArray out = new JSONArray();
        for (Object x : coll(d, "refunds")) {
            JSONObject f = (JSONObject) x;
            if (f.getLongValue("shopid") != shop.getLongValue("id") || !shown(showtype, f.getIntValue("state"))) continue;
            JSONObject item = refundItem(d, f);
            JSONObject buyer = d.user(f.getLongValue("userid"));
            JSONObject p = new JSONObject(true);
            p.put("refundmode", f.getIntValue("type") == 2 ? 3 : 1);
            p.put("refundreson", f.getString("reason"));
            p.put("orderid", f.getLongValue("orderid"));
            p.put("refundid", f.getLongValue("id"));
            p.put("productid", item == null ? 0 : item.getLongValue("productid"));
            p.put("name", item == null ? f.getString("name") : item.getString("name"));
            p.put("image", item == null ? "" : api.siteUrl(item.getString("image")));
            p.put("username", buyer == null ? "" : buyer.getString("username"));
            p.put("amount", f.getDoubleValue("amount"));
            p.put("num", f.containsKey("quantity") ? f.getLongValue("quantity") : item == null ? 0 : item.getLongValue("quantity"));
            p.put("shipstate", refundStateText(f));
            p.put("date", f.getString("createtime"));
            p.put("auditstatus", f.getIntValue("state"));
            p.put("audittext", f.getIntValue("type") == 2 ? "买家申请退货退款，请处理" : "买家申请仅退款，请处理");
            p.put("managestatus", f.getIntValue("state"));
            p.put("shipname", f.getString("shipname"));
            p.put("shipnumber", f.getString("shipno"));
            out.add(p);
        }
        return out;
    }

    private static Object auditRefund(Data d, JSONObject user, long refundid, int status, String remark) {
        coll(d, "refunds");
        JSONObject f = d.find("refunds", "id", refundid);
        if (f == null || f.getLongValue("shopid") != user.getLongValue("shopid")) return Accounts.result(false, "退款单不存在");
        if (f.getIntValue("state") != 1) return Accounts.result(false, "该退款申请已处理");
        if (status == 4) {
            if (remark.trim().isEmpty() || remark.equals("null")) return Accounts.result(false, "请输入拒绝理由");
            f.put("state", 4);
            f.put("sellerremark", remark);
            f.put("sellertime", now());
            setItemRefund(d, f);
            return Accounts.result(true, "已拒绝退款申请");
        }
        boolean returnGoods = f.getIntValue("type") == 2;
        if (status == 5 && !returnGoods) {
            f.put("state", 5);
            f.put("sellertime", now());
            f.put("refundtime", now());
            setItemRefund(d, f);
            return Accounts.result(true, "已同意退款，￥" + money(f.getDoubleValue("amount")) + "将退回买家");
        }
        if (status == 2 && returnGoods) {
            f.put("state", 2);
            f.put("sellertime", now());
            setItemRefund(d, f);
            return Accounts.result(true, "已同意退货，等待买家退货");
        }
        return Accounts.result(false, "审核状态有误");
    }

    private static Object confirmReturned(Data d, JSONObject user, long refundid) {
        coll(d, "refunds");
        JSONObject f = d.find("refunds", "id", refundid);
        if (f == null || f.getLongValue("shopid") != user.getLongValue("shopid")) return Accounts.result(false, "退款单不存在");
        if (f.getIntValue("state") != 3) return Accounts.result(false, "买家尚未退货");
        f.put("state", 5);
        f.put("recivetime", now());
        f.put("refundtime", now());
        setItemRefund(d, f);
        return Accounts.result(true, "已确认收货，￥" + money(f.getDoubleValue("amount")) + "将退回买家");
    }

    /** Keeps the order item's refundstate equal to its refund's state, for the buyer's screens. */
    static void setItemRefund(Data d, JSONObject f) {
        JSONObject item = refundItem(d, f);
        if (item != null) item.put("refundstate", f.getIntValue("state"));
    }

    // ---------------------------------------------------------------- auctions

    /** A query parameter as the app sent it (before any decoding), URL-decoded once: the app URL-encodes it itself. */
    static String rawParam(ShopApi.Req r, String name) {
        String q = r.ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
                    try {
                        return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (Exception e) {
                        return r.str(name);
                    }
                }
            }
        }
        return r.str(name);
    }

    static double topBid(Data d, long auctionid) {
        double top = 0;
        for (Object x : coll(d, "bids")) {
            JSONObject b = (JSONObject) x;
            if (b.getLongValue("auctionid") == auctionid) top = Math.max(top, b.getDoubleValue("money"));
        }
        return top;
    }

    /** The seller's tab of a lot: 1 审核中, 2 竞拍中, 3 已完成, 4 流拍. */
    static int sellerStatus(Data d, JSONObject a) {
        if (a.getIntValue("auditstatus") != 1) return 1;
        if (Auctions.status(a) != 3) return 2;
        return topBid(d, a.getLongValue("id")) > 0 ? 3 : 4;
    }

    private static Object sellerAuctions(Data d, JSONObject shop, int tab) {
        JSONArray out = new JSONArray();
        for (Object x : coll(d, "auctions")) {
            JSONObject a = (JSONObject) x;
            if (a.getLongValue("shopid") != shop.getLongValue("id") || sellerStatus(d, a) != tab) continue;
            double top = topBid(d, a.getLongValue("id"));
            JSONObject m = new JSONObject(true);
            m.put("productName", a.getString("name"));
            m.put("image", a.getString("image"));
            m.put("currentMoney", top > 0 ? top : a.getDoubleValue("onset"));
            m.put("startMoney", a.getDoubleValue("onset"));
            m.put("stepMoney", a.getDoubleValue("stepsize"));
            m.put("biteMoney", a.getDoubleValue("biteprice"));
            m.put("startTime", a.getString("starttime"));
            m.put("endTime", a.getString("endtime"));
            m.put("status", tab);
            out.add(m);
        }
        return out;
    }

    /** "2022-12-17 9:00" as the date wheels write it → "2022-12-17 09:00:00"; null when it is no time. */
    static String wheelTime(String t) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:mm");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(in.parse(t.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    private static Object addAuction(Data d, JSONObject shop, String json) {
        JSONObject j;
        try {
            j = com.alibaba.fastjson.JSON.parseObject(json);
        } catch (Exception e) {
            j = null;
        }
        if (j == null) return Accounts.result(false, "提交的数据有误");
        String name = j.getString("Pname") == null ? "" : j.getString("Pname").trim();
        String start = wheelTime(String.valueOf(j.getString("StartTime")));
        String end = wheelTime(String.valueOf(j.getString("EndTime")));
        double onset = j.getDoubleValue("Onset"), step = j.getDoubleValue("StepSize"), bite = j.getDoubleValue("BitePrice");
        if (name.isEmpty()) return Accounts.result(false, "请填写拍品名称");
        if (start == null || end == null) return Accounts.result(false, "请选择开始和结束时间");
        if (end.compareTo(start) <= 0) return Accounts.result(false, "结束时间必须晚于开始时间");
        if (onset <= 0 || step <= 0) return Accounts.result(false, "起拍价和加价幅度必须大于0");
        if (bite > 0 && bite <= onset) return Accounts.result(false, "一口价必须高于起拍价");
        long gid = j.getLongValue("Gid");
        JSONObject product = gid == 0 ? null : d.find("products", "id", gid);
        if (product != null && product.getLongValue("shopid") != shop.getLongValue("id")) return Accounts.result(false, "商品不存在");
        JSONObject a = new JSONObject(true);
        a.put("id", d.nextId("auctions"));
        a.put("shopid", shop.getLongValue("id"));
        a.put("productid", gid);
        a.put("attrs", "");
        a.put("name", name);
        a.put("image", product == null ? "" : product.getString("image"));
        a.put("categoryid", j.getLongValue("TypeId"));
        a.put("type", j.getIntValue("Type"));
        a.put("onset", onset);
        a.put("stepsize", step);
        a.put("biteprice", bite > 0 ? bite : -1);
        a.put("pledge", j.getString("Pledge"));
        a.put("producer", j.getString("Producer"));
        a.put("deferred", j.getIntValue("Deferred"));
        a.put("certificate", j.getString("Certificate"));
        a.put("guarantees", j.getString("Guarantees"));
        a.put("info", j.getString("Auctioninfo"));
        a.put("starttime", start);
        a.put("endtime", end);
        a.put("auditstatus", 0);
        a.put("visit", 0);
        a.put("closed", 0);
        a.put("orderid", 0);
        coll(d, "auctions").add(a);
        return Accounts.result(true, "发布成功，等待平台审核");
    }
}
