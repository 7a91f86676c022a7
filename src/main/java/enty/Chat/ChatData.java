/*
 * Carries one chat message between a user and a shop: both ids, message text, an int type code and
 * a voip account string, as public fields with plain accessors.
 */
package enty.Chat;

public class ChatData {
    public long UserId;
    public long ShopId;
    public String Msg;
    /**
     * No values for the type code are defined here; it reads 0 when unset.
     */
    public int Type;
    public String VoipAccount;

    public String getVoipAccount() {
        return VoipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        VoipAccount = voipAccount;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
