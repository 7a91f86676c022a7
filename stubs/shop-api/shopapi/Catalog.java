// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Catalog.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reference data: regions, platform and shop categories, report types (and filing a report),
 * system pages (help, about) and notices, home adverts by position.
 */
class Catalog {

    static void register(final ShopApi api) {
        final Data d = api.data;

        // MainActivity → CityPersenter: List<city.select.CityEntity>, one group (asi) per province
        api.route("GET", "/api/v1/regions", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONArray out = new JSONArray();
                for (Object o : d.list("regions")) {
                    JSONObject p = (JSONObject) o;
                    JSONObject g = new JSONObject(true);
                    g.put("asi", p.getString("name"));
                    g.put("id", p.getLongValue("id"));
                    JSONArray cities = new JSONArray();
                    JSONArray src = p.getJSONArray("cities");
                    if (src != null) {
                        for (Object c : src) {
                            JSONObject city = new JSONObject(true);
                            city.put("id", ((JSONObject) c).getLongValue("id"));
                            city.put("name", ((JSONObject) c).getString("name"));
                            cities.add(city);
                        }
                    }
                    g.put("data", cities);
                    out.add(g);
                }
                return out;
            }
        });
        // ClassDAL.GetAllCategory: List<enty.Class.ClassEntity>
        api.route("GET", "/api/v1/categorites", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return classes(d.list("categories"));
            }
        });
        // ClassDAL.GetShopAllCategory (act=0, the shop's own) / GetPtCategory (act=1, the platform's)
        api.route("GET", "/api/v1/seller/sellerproducts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("productid") || r.has("salestatus")) return SellerShop.products(api, r); // SELLER-SHOP: ProductDAL, EditProductDAL
                if (r.num("act", 0) == 1) {
                    Accounts.requireUser(d, r);
                    return classes(d.list("categories"));
                }
                JSONObject shop = d.shop(r.num("shopid", 0));
                return shop == null ? new JSONArray() : classes(shop.getJSONArray("categories"));
            }
        });
        // ClassDAL.GetReportClass: List<ClassEntity>
        api.route("GET", "/api/v1/reports", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                return classes(d.list("reports"));
            }
        });
        // ReportDAL: POST userid&shopid&typeid&reporttext&reporttype&fid → enty.Success
        api.route("POST", "/api/v1/reports", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = Accounts.ownUser(d, r);
                if (r.num("typeid", 0) == 0 && r.str("reporttext").trim().isEmpty()) {
                    return Accounts.result(false, "请选择举报类型");
                }
                JSONObject rep = new JSONObject(true);
                rep.put("id", d.nextId("reportsfiled"));
                rep.put("userid", u.getLongValue("id"));
                rep.put("shopid", r.num("shopid", 0));
                rep.put("typeid", r.num("typeid", 0));
                rep.put("reporttext", r.str("reporttext"));
                rep.put("reporttype", r.num("reporttype", 0));
                rep.put("fid", r.num("fid", 0));
                rep.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                d.list("reportsfiled").add(rep);
                return Accounts.result(true, "举报成功，我们会尽快处理");
            }
        });
        // UseHelpActivity (type=3), MoreAboutActivity (type=4): the page's HTML as a JSON string;
        // MNoticeModel (acts): List<enty.NoticeModel>
        api.route("GET", "/api/v1/system", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("acts")) {
                    JSONArray out = new JSONArray();
                    JSONArray notices = d.db.getJSONArray("notices");
                    if (notices != null) out.addAll(notices);
                    return out;
                }
                String html = d.db.getJSONObject("pages").getString(r.str("type"));
                if (html == null) throw new ShopApi.Refused(404, ShopApi.error("没有这个页面"));
                return html;
            }
        });
        // AdvertDAL: GET position → List<enty.AdvertViews>, ordered by No
        api.route("GET", "/api/v1/adverts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                long pos = r.num("position", 0);
                JSONArray out = new JSONArray();
                for (Object o : d.list("adverts")) {
                    JSONObject a = (JSONObject) o;
                    if (a.getLongValue("position") != pos) continue;
                    JSONObject v = new JSONObject(true);
                    v.put("ShopId", a.getLongValue("shopid"));
                    v.put("PosiId", a.getLongValue("position"));
                    v.put("Image", a.getString("image"));
                    v.put("AdvertName", a.getString("name"));
                    v.put("Type", a.getIntValue("type"));
                    v.put("TypeId", a.getIntValue("typeid"));
                    v.put("ForId", a.getLongValue("forid"));
                    v.put("No", a.getIntValue("no"));
                    out.add(v);
                }
                out.sort((x, y) -> Integer.compare(((JSONObject) x).getIntValue("No"), ((JSONObject) y).getIntValue("No")));
                return out;
            }
        });
    }

    /** List<ClassEntity>: classid, name, data (the children: classid, name). */
    static JSONArray classes(JSONArray src) {
        JSONArray out = new JSONArray();
        if (src == null) return out;
        for (Object o : src) {
            JSONObject c = (JSONObject) o;
            JSONObject e = new JSONObject(true);
            e.put("classid", c.getLongValue("classid"));
            e.put("name", c.getString("name"));
            JSONArray kids = new JSONArray();
            JSONArray ks = c.getJSONArray("data");
            if (ks != null) {
                for (Object k : ks) {
                    JSONObject kc = new JSONObject(true);
                    kc.put("classid", ((JSONObject) k).getLongValue("classid"));
                    kc.put("name", ((JSONObject) k).getString("name"));
                    kids.add(kc);
                }
            }
            e.put("data", kids);
            out.add(e);
        }
        return out;
    }
}
