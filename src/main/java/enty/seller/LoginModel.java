/*
 * Carries a login result: a success flag, user, seller and shop ids, a certification flag, a
 * message, a Token and a YtxAccountModel chat configuration. Primitive fields start at false or 0
 * and object fields at null, so a model left unfilled reads as an unsuccessful login with no ids.
 */
package enty.seller;

import enty.Chat.YtxAccountModel;
import enty.Token;

public class LoginModel {
    public boolean success;
    public long userid;
    public long sellerid;
    public long shopid;
    public boolean iscertification;
    public String loginmsg;
    /**
     * The setters store the given Token and chat configuration objects themselves, so later
     * changes to those objects show through this model.
     */
    public Token token;
    /**
     * chatconfig is the only private field and is reached only through its accessors, while every
     * other field is public.
     */
    private YtxAccountModel chatconfig;

    public YtxAccountModel getChatconfig() {
        return chatconfig;
    }

    public void setChatconfig(YtxAccountModel chatconfig) {
        this.chatconfig = chatconfig;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getSellerid() {
        return sellerid;
    }

    public void setSellerid(long sellerid) {
        this.sellerid = sellerid;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    public boolean iscertification() {
        return iscertification;
    }

    public void setIscertification(boolean iscertification) {
        this.iscertification = iscertification;
    }

    public String getLoginmsg() {
        return loginmsg;
    }

    public void setLoginmsg(String loginmsg) {
        this.loginmsg = loginmsg;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }
}
