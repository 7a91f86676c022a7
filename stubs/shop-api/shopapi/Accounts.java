// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Accounts.
package shopapi;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Accounts: login (buyer and seller shapes), OAuth-style token, SMS code, registration, forgotten
 * password, change of login password, pay password, chat account look-up, a third-party sign-in's open id
 * (kept as the user's "openid"). A login issues a random
 * token; calls that need a user read it from "Authorization: <type> <token>".
 */
class Accounts {

    static void register(final ShopApi api) {
        final Data d = api.data;

        // model.impl.LoginModel (enty.Success / enty.seller.LoginModel), FindpasswordModel, ChatActivity
        api.route("GET", "/api/v1/accounts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.has("chatuserid") && r.num("shopid", 0) < 0) return chatAccount(d, d.find("users", "voip", d.db.getJSONObject("chat").getString("PtVoipAccount")).getLongValue("id"), 0); // BUY: the platform's
                if (r.has("chatuserid")) return chatAccount(d, r.num("chatuserid", 0), r.num("shopid", 0));
                if (r.has("newpwd")) return resetPassword(d, r.str("telephone"), r.str("newpwd"), r.str("code"));
                return login(d, r);
            }
        });
        // model.impl.RegisterModel (regtype&telephone&password&code), MemberSafeDAL.PostPayPwd (userid&paypwd),
        // BindUserActivity (act=saveopenids, the OAuthUserInfo fields in a form body)
        api.route("POST", "/api/v1/accounts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                if (r.str("act").equals("saveopenids")) return saveOpenId(d, r.form());
                if (r.has("paypwd")) {
                    JSONObject u = ownUser(d, r);
                    if (r.str("paypwd").isEmpty()) return result(false, "支付密码不能为空");
                    u.put("paypwd", r.str("paypwd"));
                    return result(true, "支付密码设置成功");
                }
                return registerUser(d, r);
            }
        });
        // MemberSafeDAL.PutLoginPwd (userid&oldpassword&password)
        api.route("PUT", "/api/v1/accounts", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = ownUser(d, r);
                if (!u.getString("password").equals(r.str("oldpassword"))) return result(false, "原密码错误");
                if (r.str("password").isEmpty()) return result(false, "新密码不能为空");
                u.put("password", r.str("password"));
                dropTokens(d, u.getLongValue("id"));
                return result(true, "密码修改成功");
            }
        });
        // model.impl.TokenModel (grant_type&Username&Password) → enty.Token
        api.route("POST", "/api/token", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                JSONObject u = d.userByLogin(r.str("username"));
                if (!"password".equals(r.str("grant_type")) || u == null || !u.getString("password").equals(r.str("password"))) {
                    JSONObject e = new JSONObject(true);
                    e.put("error", "invalid_grant");
                    e.put("error_description", "用户名或密码错误");
                    throw new ShopApi.Refused(400, e);
                }
                return token(d, u);
            }
        });
        // RegisterActivity.SendSMS: POST /api/v1/system?telephone → enty.SMSResult, msg "1" = sent
        api.route("POST", "/api/v1/system", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) {
                String tel = r.str("telephone").trim();
                if (!tel.matches("\\d{5,15}")) return result(false, "手机号码有误");
                String code = d.newSmsCode();
                d.smsCodes.put(tel, code);
                // the SMS gateway is a device: its message is shown on the console
                System.out.println("shop-api: SMS to " + tel + ": 验证码 " + code);
                return result(true, "1");
            }
        });
    }

    static JSONObject result(boolean ok, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", ok);
        o.put("msg", msg);
        return o;
    }

    /** The user of the request's token, or null when there is no header or the token is unknown. */
    static JSONObject tokenUser(Data d, ShopApi.Req r) {
        String h = r.header("Authorization");
        if (h == null) return null;
        String t = h.trim();
        int sp = t.lastIndexOf(' ');
        if (sp >= 0) t = t.substring(sp + 1);
        Long id = d.tokens.get(t);
        return id == null ? null : d.user(id);
    }

    /** The token's user; 401 without a valid token. */
    static JSONObject requireUser(Data d, ShopApi.Req r) {
        JSONObject u = tokenUser(d, r);
        if (u == null) throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        return u;
    }

    /** The token's user, who must be the one named by the parameter userid; 401 otherwise. */
    static JSONObject ownUser(Data d, ShopApi.Req r) {
        JSONObject u = requireUser(d, r);
        if (r.has("userid") && r.num("userid", -1) != u.getLongValue("id")) {
            throw new ShopApi.Refused(401, ShopApi.error("Authorization has been denied for this request."));
        }
        return u;
    }

    static JSONObject token(Data d, JSONObject u) {
        d.viewer = u.getLongValue("id"); // every sign-in issues a token: its user is now the site's session
        JSONObject t = new JSONObject(true);
        t.put("access_token", d.newToken(u.getLongValue("id")));
        t.put("token_type", "bearer");
        t.put("expires_in", 86400);
        t.put("userName", u.getString("username"));
        return t;
    }

    private static void dropTokens(Data d, long userId) {
        for (Iterator<Map.Entry<String, Long>> it = d.tokens.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == userId) it.remove();
        }
    }

    private static Object login(Data d, ShopApi.Req r) {
        JSONObject u = d.userByLogin(r.str("username"));
        boolean ok = u != null && u.getString("password").equals(r.str("password"));
        long shopid = ok ? u.getLongValue("shopid") : 0;
        if (r.has("logintype")) { // enty.seller.LoginModel
            JSONObject o = new JSONObject(true);
            o.put("success", ok);
            o.put("loginmsg", ok ? "登录成功" : "用户名或密码错误");
            o.put("userid", ok ? u.getLongValue("id") : 0);
            o.put("sellerid", ok ? u.getLongValue("sellerid") : 0);
            o.put("shopid", shopid);
            JSONObject shop = d.shop(shopid);
            o.put("iscertification", shop != null && shop.getBooleanValue("certified"));
            o.put("token", ok ? token(d, u) : null);
            o.put("chatconfig", ok ? chatConfig(d, u) : null);
            return o;
        }
        JSONObject o = result(ok, ok ? String.valueOf(u.getLongValue("id")) : "用户名或密码错误"); // enty.Success
        o.put("token", ok ? token(d, u) : null);
        o.put("shopid", shopid);
        o.put("chatconfig", ok ? chatConfig(d, u) : null);
        return o;
    }

    /** enty.Chat.YtxAccountModel: the platform's chat settings with the user's own child account. */
    private static JSONObject chatConfig(Data d, JSONObject u) {
        JSONObject c = new JSONObject(true);
        JSONObject base = d.db.getJSONObject("chat");
        if (base != null) c.putAll(base);
        JSONObject child = childAccount(u);
        child.put("VoipPwd", u.getString("voippwd"));
        c.put("ChatConfig", child);
        return c;
    }

    /** enty.Chat.YtxChildAccountModel of a user (without the password). */
    private static JSONObject childAccount(JSONObject u) {
        JSONObject c = new JSONObject(true);
        c.put("VoipAccount", u.getString("voip"));
        c.put("NickName", u.getString("nickname"));
        c.put("RealName", u.getString("realname"));
        c.put("Address", u.getString("address"));
        c.put("ContactPhone", u.getString("telephone"));
        return c;
    }

    /** ChatActivity: the account to talk to: the shop's owner when shopid is given, else the user. */
    private static Object chatAccount(Data d, long chatUserId, long shopId) {
        JSONObject shop = shopId > 0 ? d.shop(shopId) : null;
        JSONObject u = shop != null ? d.user(shop.getLongValue("userid")) : d.user(chatUserId);
        if (u == null) throw new ShopApi.Refused(404, ShopApi.error("用户不存在"));
        JSONObject c = childAccount(u);
        if (shop != null) c.put("NickName", shop.getString("name"));
        return c;
    }

    private static Object registerUser(Data d, ShopApi.Req r) {
        String tel = r.str("telephone").trim();
        String pwd = r.str("password");
        String code = d.smsCodes.get(tel);
        if (tel.isEmpty() || pwd.isEmpty()) return result(false, "手机号和密码不能为空");
        if (d.userByLogin(tel) != null) return result(false, "该手机号已注册");
        if (code == null || !code.equals(r.str("code").trim())) return result(false, "验证码错误");
        d.smsCodes.remove(tel);
        newUser(d, tel, pwd, tel, tel, "");
        return result(true, "注册成功!");
    }

    /**
     * A third-party sign-in: with a UserName, its open id is bound to that account (when the password matches);
     * without one, the account bound to the open id, made on first use. Answered as a buyer login, msg "userid,username".
     */
    private static Object saveOpenId(Data d, Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        JSONObject u = name.isEmpty() ? d.find("users", "openid", p.get("openid")) : d.userByLogin(name);
        if (!name.isEmpty() && (u == null || !u.getString("password").equals(p.get("password")))) return result(false, "用户名或密码错误");
        if (u == null) u = newUser(d, "u" + d.nextId("users"), d.newSmsCode(), null, p.get("nickname"), p.get("realname"));
        u.put("openid", p.get("openid"));
        JSONObject o = result(true, u.getLongValue("id") + "," + u.getString("username"));
        o.put("token", token(d, u));
        o.put("shopid", u.getLongValue("shopid"));
        o.put("chatconfig", chatConfig(d, u));
        return o;
    }

    private static JSONObject newUser(Data d, String username, String pwd, String tel, String nickname, String realname) {
        JSONObject u = new JSONObject(true);
        long id = d.nextId("users");
        u.put("id", id);
        u.put("username", username);
        u.put("password", pwd);
        u.put("telephone", tel);
        u.put("paypwd", "");
        u.put("nickname", nickname);
        u.put("realname", realname);
        u.put("logo", "");
        u.put("shopid", 0);
        u.put("address", "");
        u.put("voip", "u" + id);
        u.put("voippwd", d.newSmsCode());
        d.list("users").add(u);
        return u;
    }

    private static Object resetPassword(Data d, String tel, String newpwd, String code) {
        JSONObject u = d.find("users", "telephone", tel.trim());
        if (u == null) return result(false, "该手机号未注册");
        if (newpwd.isEmpty()) return result(false, "新密码不能为空");
        if (!code.trim().equals(d.smsCodes.get(tel.trim()))) return result(false, "验证码错误");
        d.smsCodes.remove(tel.trim());
        u.put("password", newpwd);
        dropTokens(d, u.getLongValue("id"));
        return result(true, "密码修改成功");
    }
}
