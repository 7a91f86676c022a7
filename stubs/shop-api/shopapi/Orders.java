// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Orders.
package shopapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * The calls of the buyer's orders, refunds and reviews (JOBS-ORDERS).
 *
 * Orders: the shared "orders" records; states 1 待付款, 2 待发货, 3 已发货, 4 已取消, 5 已完成, 7 待受理.
 * The app asks for order types 0 (normal), 3 (custom), 4 (auction); they are stored as 0, 1, 2.
 * Orders keep the times paytime, shiptime (the seller's) and recivetime (the buyer's receipt, which
 * credits the amount to the shop's balance as 货款收入).
 * Refunds: the shared "refunds" records, with the application's extra fields (name of the item, for a
 * whole order its first item's; quantity, person,
 * telephone, refundaccount, payee, payeeaccount) and the times of their steps (sellertime, shiptime,
 * recivetime, refundtime) and sellerremark; type 1 refund only, 2 return the goods; state 1 待审核,
 * 2 同意退货（待买家寄回）, 3 买家已寄回, 4 已拒绝, 5 已退款. Reviews: the shared "comments" records, one
 * per item; the order keeps the shop marks as evaluation {packmark, dliverymark, servicemark}.
 */
class Orders {

    /** Days after the receipt during which a completed order can still be returned. */
    static final int RETURN_DAYS = 7;

    static void register(final ShopApi api) {
        final Data d = api.data;
        for (String k : new String[]{"orders", "refunds", "comments"}) {
            if (d.db.getJSONArray(k) == null) d.db.put(k, new JSONArray());
        }

        // MyOrderModel (memberid&type&ordertype&showtype → enty.Order; orderid&username&paypwd → Success;
        // expresscompanyname&shipordernumber → PostalDetail), MyOrderDetailsModel (orderids&memberid →
        // BuyerOrderDetails), OrderItemDAL (keywords=<orderid>&memberid → List<OrderItemClass>)
        api.route("GET", "/api/v1/users", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("orderids")) return details(api, r);
                if (r.has("paypwd")) return confirmReceipt(d, r);
                if (r.has("expresscompanyname")) return tracking(d, r);
                if (r.has("keywords")) return orderItems(api, r);
                if (r.has("type")) return orderList(api, r);
                if (r.has("usermid")) return Members.userCenter(api, r); // JOBS-ACCOUNT: UserCenterDAL
                throw new ShopApi.Refused(404, ShopApi.error("没有这个接口: GET /api/v1/users"));
            }
        });
        // CancelOrderModel: orderid&username (no token) → Success
        api.route("GET", "/api/v1/orders", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("orderid") && r.has("username")) return cancel(d, r);
                if (r.has("cartids")) return Buying.checkout(api, r); // BUY: SubmitOrderModel.getSubmitOrderDeatils
                throw new ShopApi.Refused(404, ShopApi.error("没有这个接口: GET /api/v1/orders"));
            }
        });
        // BuyerRefunds (memberid&status → List<HistoricalReturn>), RefundsDetailDAL (refundid&memberid, no
        // token → RefundsDetail)
        api.route("GET", "/api/v1/refunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("refundid")) return refundDetail(d, r);
                return refundList(d, r);
            }
        });
        // ApplyRefundDAL: the fields of enty.ApplyRefundEntity as a form body → Success
        api.route("POST", "/api/v1/refunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return applyRefund(d, r);
            }
        });
        // SendGoodsActivity (orderid 0): refundid&username&shipname&shipnumber → Success
        api.route("PUT", "/api/v1/refunds", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return shipReturn(d, r);
            }
        });
        // DCommentsModel (memberid&page&rows&showtype → List<MyComments>), SubmitCommentDAL
        // (memberid&orderid&showtype → OrderCommentModel)
        api.route("GET", "/api/v1/evaluations", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("orderid")) return orderComments(api, r);
                return myComments(api, r);
            }
        });
        // SubmitCommentDAL: packmark&dliverymark&servicemark&userid&orderid&productCommentsJSON → Success
        api.route("POST", "/api/v1/evaluations", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return submitComments(d, r);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" as the API sends dates: "yyyy-MM-ddTHH:mm:ss". */
    static String apiDate(String s) {
        return s == null ? "" : s.replace(' ', 'T');
    }

    static String stateName(int state) {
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

    /** The stored order type for the app's ordertype parameter: 3 custom → 1, 4 auction → 2, else 0. */
    static int storedType(long appType) {
        return appType == 3 ? 1 : appType == 4 ? 2 : 0;
    }

    static JSONArray items(JSONObject order) {
        JSONArray a = order.getJSONArray("items");
        return a == null ? new JSONArray() : a;
    }

    static JSONObject order(Data d, long id) {
        JSONObject o = d.find("orders", "id", id);
        if (o == null) throw new ShopApi.Refused(404, ShopApi.error("订单不存在"));
        return o;
    }

    /** The order of the token's user (or of the shop the token's user owns). */
    static JSONObject ownOrder(Data d, ShopApi.Req r, long id) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject o = order(d, id);
        JSONObject shop = d.shop(o.getLongValue("shopid"));
        boolean seller = shop != null && shop.getLongValue("userid") == u.getLongValue("id");
        if (o.getLongValue("userid") != u.getLongValue("id") && !seller) throw new ShopApi.Refused(404, ShopApi.error("订单不存在"));
        return o;
    }

    /** The end of the return period of a completed order: its receipt date plus RETURN_DAYS. */
    static String returnDeadline(String recivedate) {
        if (recivedate == null || recivedate.isEmpty()) return "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(recivedate));
            c.add(Calendar.DAY_OF_YEAR, RETURN_DAYS);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** What is left to refund of an order item (itemid 0: of the whole order): its amount less the refunds not refused. */
    static double refundable(Data d, JSONObject order, long itemid) {
        double total = order.getDoubleValue("amount");
        if (itemid != 0) {
            JSONObject it = item(order, itemid);
            total = it == null ? 0 : it.getDoubleValue("price") * it.getIntValue("quantity");
        }
        for (Object x : d.list("refunds")) {
            JSONObject f = (JSONObject) x;
            if (f.getLongValue("orderid") != order.getLongValue("id") || f.getIntValue("state") == 4) continue;
            if (itemid == 0 || f.getLongValue("itemid") == itemid) total -= f.getDoubleValue("amount");
        }
        return round(total);
    }

    static JSONObject item(JSONObject order, long itemid) {
        for (Object x : items(order)) {
            if (((JSONObject) x).getLongValue("itemid") == itemid) return (JSONObject) x;
        }
        return null;
    }

    /** The latest refund of an item that was not refused, or null. */
    static JSONObject itemRefund(Data d, long orderid, long itemid) {
        JSONObject found = null;
        for (Object x : d.list("refunds")) {
            JSONObject f = (JSONObject) x;
            if (f.getLongValue("orderid") == orderid && f.getLongValue("itemid") == itemid && f.getIntValue("state") != 4) found = f;
        }
        return found;
    }

    // ---------------------------------------------------------------- orders

    /** enty.Order: the user's orders in a state (3: paid, shipping or shipped) of one type, newest first. */
    static Object orderList(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject u = Accounts.requireUser(d, r);
        int state = (int) r.num("type", 0);
        int type = storedType(r.num("ordertype", 0));
        JSONArray out = new JSONArray();
        for (Object x : d.list("orders")) {
            JSONObject o = (JSONObject) x;
            int s = o.getIntValue("state");
            if (o.getLongValue("userid") != u.getLongValue("id") || o.getIntValue("ordertype") != type) continue;
            if (!(s == state || (state == 3 && s == 2))) continue;
            JSONObject row = new JSONObject(true);
            JSONArray its = items(o);
            int count = 0;
            for (Object i : its) count += ((JSONObject) i).getIntValue("quantity");
            row.put("orderid", o.getLongValue("id"));
            row.put("orderdate", apiDate(o.getString("createtime")));
            // the end of the return period: the list hides 退货/退款 once it is past
            String received = o.getString(o.containsKey("recivetime") ? "recivetime" : o.containsKey("shiptime") ? "shiptime" : "createtime");
            row.put("finishtime", s == 5 ? apiDate(returnDeadline(received)) : "");
            row.put("orderimg", its.isEmpty() ? "" : api.siteUrl(((JSONObject) its.get(0)).getString("image")));
            row.put("amount", o.getDoubleValue("amount"));
            row.put("ordercount", count);
            row.put("orderstatename", stateName(s));
            out.add(row);
        }
        out.sort((a, b) -> ((JSONObject) b).getString("orderdate").compareTo(((JSONObject) a).getString("orderdate")));
        JSONObject page = new JSONObject(true);
        page.put("data", out);
        return page;
    }

    /** Cancel an order not yet paid (1) or not yet accepted (7); the username names its buyer. */
    static Object cancel(Data d, ShopApi.Req r) {
        JSONObject u = d.userByLogin(r.str("username"));
        JSONObject o = d.find("orders", "id", r.num("orderid", 0));
        if (u == null || o == null || o.getLongValue("userid") != u.getLongValue("id")) return Accounts.result(false, "订单不存在");
        int s = o.getIntValue("state");
        if (s != 1 && s != 7) return Accounts.result(false, "订单" + stateName(s) + "，不能取消");
        o.put("state", 4);
        o.put("canceltime", now());
        return Accounts.result(true, "订单已取消");
    }

    /** Confirm receipt of a shipped order with the buyer's pay password. */
    static Object confirmReceipt(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject o = d.find("orders", "id", r.num("orderid", 0));
        if (o == null || o.getLongValue("userid") != u.getLongValue("id") || !u.getString("username").equals(r.str("username"))) {
            return Accounts.result(false, "订单不存在");
        }
        if (o.getIntValue("state") != 3) return Accounts.result(false, "订单" + stateName(o.getIntValue("state")) + "，不能确认收货");
        String pwd = u.getString("paypwd");
        if (pwd == null || pwd.isEmpty()) return Accounts.result(false, "请先设置支付密码");
        if (!pwd.equals(r.str("paypwd"))) return Accounts.result(false, "支付密码错误");
        o.put("state", 5);
        o.put("recivetime", now());
        SellerMore.addBalance(d, d.shop(o.getLongValue("shopid")).getLongValue("userid"), 2, "货款收入", o.getDoubleValue("amount"));
        return Accounts.result(true, "收货成功");
    }

    /** enty.BuyerOrderDetails of one order. */
    static Object details(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject o = ownOrder(d, r, r.num("orderids", 0));
        JSONObject shop = d.shop(o.getLongValue("shopid"));
        JSONObject out = new JSONObject(true);
        out.put("orderid", o.getLongValue("id"));
        out.put("orderstatename", stateName(o.getIntValue("state")));
        out.put("orderdate", o.getString("createtime"));
        out.put("shipname", o.getString("shipname"));
        out.put("shipnumber", o.getString("shipno"));
        out.put("shipdate", o.getString("shiptime"));
        out.put("recivedate", o.getString("recivetime"));
        out.put("paytime", o.getString("paytime"));
        out.put("payname", o.getString("paytime") == null ? "" : "在线支付");
        String payid = o.getString("payid");
        out.put("gatewayorderid", payid == null || payid.isEmpty() || payid.equals("0") ? null : payid);
        double balance = o.getDoubleValue("balance");
        // enty.BuyerOrderDetails keeps its amounts as long (whole yuan)
        out.put("amount", Math.round(o.getDoubleValue("amount")));
        out.put("freeamount", Math.round(o.getDoubleValue("freight")));
        out.put("fanamount", Math.round(balance));
        out.put("realamount", Math.round(o.getDoubleValue("amount") - balance));
        JSONObject inv = o.getJSONObject("invoice");
        out.put("invoice", inv == null ? new JSONObject() : inv);
        JSONObject a = o.getJSONObject("address");
        JSONObject ship = new JSONObject(true);
        if (a != null) {
            ship.put("shipid", a.getLongValue("id"));
            ship.put("name", a.getString("name"));
            ship.put("telephone", a.getString("phone"));
            ship.put("address", a.getString("address"));
        }
        out.put("ship", ship);
        JSONObject product = new JSONObject(true);
        product.put("shopid", o.getLongValue("shopid"));
        product.put("shopname", shop == null ? "" : shop.getString("name"));
        JSONArray list = new JSONArray();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            JSONObject line = new JSONObject(true);
            line.put("productid", it.getLongValue("productid"));
            line.put("name", it.getString("name"));
            line.put("image", api.siteUrl(it.getString("image")));
            line.put("price", it.getDoubleValue("price"));
            line.put("num", it.getIntValue("quantity"));
            line.put("attrs", it.getString("attrs"));
            list.add(line);
        }
        product.put("list", list);
        out.put("product", product);
        return out;
    }

    /** enty.PostalDetail: the tracking lines of the shipment (of an order or of returned goods) with this number. */
    static Object tracking(Data d, ShopApi.Req r) {
        Accounts.requireUser(d, r);
        String company = r.str("expresscompanyname").trim();
        String no = r.str("shipordernumber").trim();
        JSONArray lines = null;
        for (Object x : d.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (!no.isEmpty() && no.equals(o.getString("shipno")) && company.equals(o.getString("shipname"))) {
                JSONObject shop = d.shop(o.getLongValue("shopid"));
                JSONObject a = o.getJSONObject("address");
                lines = new JSONArray();
                lines.add(o.getString("shiptime") + " 【" + (shop == null ? "卖家" : shop.getString("name")) + "】已发货，" + company + " 已揽收");
                lines.add(o.getString("shiptime") + " 运输中，发往 " + (a == null ? "" : a.getString("address")));
                if (o.getString("recivetime") != null) lines.add(o.getString("recivetime") + " 已签收，签收人：" + (a == null ? "" : a.getString("name")));
            }
        }
        for (Object x : d.list("refunds")) {
            JSONObject f = (JSONObject) x;
            if (!no.isEmpty() && no.equals(f.getString("shipno")) && company.equals(f.getString("shipname"))) {
                lines = new JSONArray();
                lines.add(f.getString("shiptime") + " 买家寄回退货，" + company + " 已揽收");
                if (f.getString("recivetime") != null) lines.add(f.getString("recivetime") + " 卖家已签收");
            }
        }
        JSONObject out = Accounts.result(true, lines == null ? "没有该单号的物流信息" : "ok");
        out.put("data", lines);
        return out;
    }

    /** List<OrderItemClass>: the items of one of the user's orders, with what is left to refund and their refund. */
    static Object orderItems(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject o = ownOrder(api.data, r, r.num("keywords", 0));
        JSONArray out = new JSONArray();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            JSONObject f = itemRefund(d, o.getLongValue("id"), it.getLongValue("itemid"));
            JSONObject row = new JSONObject(true);
            row.put("orderitemid", it.getLongValue("itemid"));
            row.put("name", it.getString("name"));
            row.put("image", api.siteUrl(it.getString("image")));
            row.put("refundamount", refundable(d, o, it.getLongValue("itemid")));
            row.put("apply", f != null);
            row.put("refundid", f == null ? 0 : f.getLongValue("id"));
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- refunds

    static String refundStateName(int state) {
        switch (state) {
            case 1: return "等待卖家审核";
            case 2: return "卖家已同意，请寄回商品";
            case 3: return "已寄回，等待卖家收货";
            case 4: return "卖家已拒绝";
            case 5: return "退款完成";
            default: return "未知";
        }
    }

    /** List<HistoricalReturn>: status 1 the refunds waiting for the seller, 3 (or 2) those the seller has handled, 0 all. */
    static Object refundList(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        long status = r.num("status", 0);
        JSONArray out = new JSONArray();
        for (Object x : d.list("refunds")) {
            JSONObject f = (JSONObject) x;
            int s = f.getIntValue("state");
            if (f.getLongValue("userid") != u.getLongValue("id")) continue;
            if ((status == 1 && s != 1) || (status > 1 && s == 1)) continue;
            JSONObject o = d.find("orders", "id", f.getLongValue("orderid"));
            JSONObject shop = d.shop(f.getLongValue("shopid"));
            JSONObject it = o == null ? null : item(o, f.getLongValue("itemid"));
            JSONObject row = new JSONObject(true);
            row.put("refundid", f.getLongValue("id"));
            row.put("store_name", shop == null ? "" : shop.getString("name"));
            row.put("historical_return_state", refundStateName(s));
            row.put("historical_returnlist_name", "订单编号：" + f.getLongValue("orderid"));
            row.put("return_name", it != null ? it.getString("name") : "整单退款");
            row.put("total_transaction_amount", o == null ? "0" : String.valueOf(o.getDoubleValue("amount")));
            row.put("return_amount", String.valueOf(f.getDoubleValue("amount")));
            row.put("auditStatus", s);
            out.add(row);
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("refundid"), ((JSONObject) a).getLongValue("refundid")));
        return out;
    }

    static JSONObject step(String date, String desc, String posi, String note) {
        JSONObject s = new JSONObject(true);
        s.put("auit", date == null ? 0 : 1);
        s.put("date", date == null ? "" : apiDate(date));
        s.put("desc", desc);
        s.put("posi", posi);
        s.put("note", note == null ? "" : note);
        return s;
    }

    /** enty.RefundsDetail: the application and its steps; memberid is the buyer or the shop's owner. */
    static Object refundDetail(Data d, ShopApi.Req r) {
        JSONObject f = d.find("refunds", "id", r.num("refundid", 0));
        long member = r.num("memberid", 0);
        JSONObject shop = f == null ? null : d.shop(f.getLongValue("shopid"));
        if (f == null || (f.getLongValue("userid") != member && (shop == null || shop.getLongValue("userid") != member))) {
            throw new ShopApi.Refused(404, ShopApi.error("退款申请不存在"));
        }
        int s = f.getIntValue("state");
        JSONObject out = new JSONObject(true);
        out.put("returnnum", f.getIntValue("quantity"));
        out.put("person", f.getString("person"));
        out.put("refundaccount", f.getString("refundaccount"));
        out.put("payeeacount", f.getString("payeeaccount"));
        out.put("reason", f.getString("reason"));
        out.put("isreturn", f.getIntValue("type") == 2);
        out.put("amount", f.getDoubleValue("amount"));
        out.put("defa", step(f.getString("createtime"), "买家申请退款", "买家", f.getString("reason")));
        String audit = s == 1 ? null : f.getString("sellertime");
        out.put("seller", step(audit, s == 4 ? "卖家拒绝退款" : "卖家同意退款", "卖家", f.getString("sellerremark")));
        out.put("buyer", step(f.getString("shiptime"), "买家已寄回商品", "买家",
                f.getString("shiptime") == null ? "" : f.getString("shipname") + " " + f.getString("shipno")));
        out.put("sellerrevice", step(f.getString("recivetime"), "卖家已收到退货", "卖家", ""));
        out.put("manager", step(s == 5 ? f.getString("refundtime") : null, "退款完成", "平台", "退款 ￥" + f.getDoubleValue("amount")));
        return out;
    }

    /** A refund application: the fields of ApplyRefundEntity in a form body (or the query). */
    static Object applyRefund(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        Map<String, String> p = r.form();
        p.putAll(r.params);
        JSONObject o = d.find("orders", "id", (long) num(p.get("orderid")));
        if (o == null || o.getLongValue("userid") != u.getLongValue("id")) return Accounts.result(false, "订单不存在");
        int s = o.getIntValue("state");
        if (s != 2 && s != 3 && s != 5) return Accounts.result(false, "订单" + stateName(s) + "，不能申请退款");
        long itemid = (long) num(p.get("orderitemid"));
        if (itemid != 0 && item(o, itemid) == null) return Accounts.result(false, "订单中没有该商品");
        if (itemid != 0 && itemRefund(d, o.getLongValue("id"), itemid) != null) return Accounts.result(false, "该商品已申请退款");
        double amount = round(num(p.get("amount")));
        if (amount <= 0) return Accounts.result(false, "退款金额必须大于0");
        double left = refundable(d, o, itemid);
        if (amount > left) return Accounts.result(false, "退款金额超过可退金额￥" + left);
        JSONObject f = new JSONObject(true);
        f.put("id", d.nextId("refunds"));
        f.put("orderid", o.getLongValue("id"));
        f.put("itemid", itemid);
        f.put("name", (itemid != 0 ? item(o, itemid) : items(o).getJSONObject(0)).getString("name"));
        f.put("userid", u.getLongValue("id"));
        f.put("shopid", o.getLongValue("shopid"));
        f.put("amount", amount);
        f.put("reason", str(p.get("reason")));
        f.put("type", num(p.get("refundtype")) == 2 ? 2 : 1);
        f.put("state", 1);
        f.put("quantity", (int) num(p.get("refundquantity")));
        f.put("person", str(p.get("person")));
        f.put("telephone", str(p.get("telephone")));
        f.put("refundaccount", str(p.get("refundaccount")));
        f.put("payee", str(p.get("payee")));
        f.put("payeeaccount", str(p.get("payeeaccount")));
        f.put("shipname", "");
        f.put("shipno", "");
        f.put("createtime", now());
        d.list("refunds").add(f);
        if (itemid != 0) item(o, itemid).put("refundstate", 1);
        return Accounts.result(true, String.valueOf(f.getLongValue("id")));
    }

    /** The buyer sends back the goods of an agreed return (state 2 → 3). */
    static Object shipReturn(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.requireUser(d, r);
        JSONObject f = d.find("refunds", "id", r.num("refundid", 0));
        if (f == null || f.getLongValue("userid") != u.getLongValue("id")) return Accounts.result(false, "退款申请不存在");
        if (f.getIntValue("state") != 2) return Accounts.result(false, "退款申请" + refundStateName(f.getIntValue("state")) + "，不能发货");
        if (r.str("shipname").trim().isEmpty() || r.str("shipnumber").trim().isEmpty()) return Accounts.result(false, "请填写快递公司和单号");
        f.put("shipname", r.str("shipname").trim());
        f.put("shipno", r.str("shipnumber").trim());
        f.put("shiptime", now());
        f.put("state", 3);
        JSONObject o = d.find("orders", "id", f.getLongValue("orderid"));
        JSONObject it = o == null ? null : item(o, f.getLongValue("itemid"));
        if (it != null) it.put("refundstate", 3);
        return Accounts.result(true, "退货已发出，等待卖家收货");
    }

    private static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- reviews

    static boolean reviewed(JSONObject o) {
        for (Object x : items(o)) {
            if (!((JSONObject) x).getBooleanValue("commented")) return false;
        }
        return true;
    }

    /** List<MyComments>: the user's completed orders still to review (showtype false) or reviewed (true), newest first. */
    static Object myComments(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject u = Accounts.requireUser(d, r);
        boolean done = Boolean.parseBoolean(r.str("showtype"));
        JSONArray out = new JSONArray();
        for (Object x : d.list("orders")) {
            JSONObject o = (JSONObject) x;
            if (o.getLongValue("userid") != u.getLongValue("id") || o.getIntValue("state") != 5 || reviewed(o) != done) continue;
            JSONObject shop = d.shop(o.getLongValue("shopid"));
            JSONObject first = items(o).isEmpty() ? new JSONObject() : items(o).getJSONObject(0);
            JSONObject row = new JSONObject(true);
            row.put("orderid", o.getLongValue("id"));
            row.put("name", first.getString("name"));
            row.put("image", api.siteUrl(first.getString("image")));
            row.put("price", first.getDoubleValue("price"));
            row.put("shopid", o.getLongValue("shopid"));
            row.put("shopname", shop == null ? "" : shop.getString("name"));
            row.put("shopimg", shop == null ? "" : api.siteUrl(shop.getString("logo")));
            out.add(row);
        }
        out.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("orderid"), ((JSONObject) a).getLongValue("orderid")));
        long rows = Math.max(1, r.num("rows", 100));
        long from = Math.max(0, (r.num("page", 1) - 1) * rows);
        JSONArray page = new JSONArray();
        for (long i = from; i < out.size() && i < from + rows; i++) page.add(out.get((int) i));
        return page;
    }

    /** OrderCommentModel: the shop marks and, per item, its review (showtype true) or a blank one. */
    static Object orderComments(ShopApi api, ShopApi.Req r) {
        Data d = api.data;
        JSONObject o = ownOrder(d, r, r.num("orderid", 0));
        JSONObject ev = o.getJSONObject("evaluation");
        JSONObject out = new JSONObject(true);
        out.put("star1", ev == null ? 0 : ev.getIntValue("packmark"));
        out.put("star2", ev == null ? 0 : ev.getIntValue("dliverymark"));
        out.put("star3", ev == null ? 0 : ev.getIntValue("servicemark"));
        JSONArray list = new JSONArray();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            JSONObject c = null;
            for (Object y : d.list("comments")) {
                JSONObject cc = (JSONObject) y;
                if (cc.getLongValue("orderid") == o.getLongValue("id") && cc.getLongValue("itemid") == it.getLongValue("itemid")) c = cc;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", it.getLongValue("itemid"));
            row.put("name", it.getString("name"));
            row.put("image", api.siteUrl(it.getString("image")));
            row.put("evaluationContent", c == null ? "" : c.getString("content"));
            row.put("evaluationRank", c == null ? 0 : c.getIntValue("star"));
            list.add(row);
        }
        out.put("list", list);
        return out;
    }

    /** Reviews of a completed order: the shop marks and a star and a text per item. */
    static Object submitComments(Data d, ShopApi.Req r) {
        JSONObject u = Accounts.ownUser(d, r);
        JSONObject o = d.find("orders", "id", r.num("orderid", 0));
        if (o == null || o.getLongValue("userid") != u.getLongValue("id")) return Accounts.result(false, "订单不存在");
        if (o.getIntValue("state") != 5) return Accounts.result(false, "订单完成后才能评价");
        if (reviewed(o)) return Accounts.result(false, "该订单已评价");
        JSONArray given;
        try {
            given = JSON.parseArray(r.str("productCommentsJSON", "[]"));
        } catch (RuntimeException e) {
            return Accounts.result(false, "评价内容有误");
        }
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            JSONObject c = null;
            for (Object y : given) {
                if (((JSONObject) y).getLongValue("suborderid") == it.getLongValue("itemid")) c = (JSONObject) y;
            }
            if (c == null || c.getString("content") == null || c.getString("content").trim().isEmpty()) {
                return Accounts.result(false, "请填写“" + it.getString("name") + "”的评价内容");
            }
            int star = c.getIntValue("star");
            if (star < 0 || star > 5) return Accounts.result(false, "评分应在0到5之间");
        }
        String time = now();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            for (Object y : given) {
                JSONObject c = (JSONObject) y;
                if (c.getLongValue("suborderid") != it.getLongValue("itemid")) continue;
                JSONObject cm = new JSONObject(true);
                cm.put("id", d.nextId("comments"));
                cm.put("productid", it.getLongValue("productid"));
                cm.put("orderid", o.getLongValue("id"));
                cm.put("itemid", it.getLongValue("itemid"));
                cm.put("userid", u.getLongValue("id"));
                cm.put("shopid", o.getLongValue("shopid"));
                cm.put("star", c.getIntValue("star"));
                cm.put("content", c.getString("content").trim());
                cm.put("reply", "");
                cm.put("createtime", time);
                d.list("comments").add(cm);
                it.put("commented", true);
            }
        }
        JSONObject ev = new JSONObject(true);
        ev.put("packmark", r.num("packmark", 0));
        ev.put("dliverymark", r.num("dliverymark", 0));
        ev.put("servicemark", r.num("servicemark", 0));
        o.put("evaluation", ev);
        return Accounts.result(true, "评论成功");
    }
}
