package enty;

import enty.Chat.YtxAccountModel;

/**
 * Common answer of the shop API: success flag and msg (a text, or an id such as the user id on
 * login). Login answers also carry token, shopid and chatconfig; adding to the cart answers cartid.
 * Anything the answer leaves out reads null or 0.
 */
public class Success {
    private boolean success;
    private String msg;
    // 登录令牌
    private Token token;
    // 店铺id
    private long shopid;
    // 聊天配置
    private YtxAccountModel chatconfig;
    // 购物车id
    private long cartid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public YtxAccountModel getChatconfig() {
        return chatconfig;
    }

    public void setChatconfig(YtxAccountModel chatconfig) {
        this.chatconfig = chatconfig;
    }

    public long getCartid() {
        return cartid;
    }

    public void setCartid(long cartid) {
        this.cartid = cartid;
    }
}
