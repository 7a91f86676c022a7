/*
 * Carries a chat account's login pair (VoipAccount, VoipPwd) together with the contact details
 * shown for that account. Every field is public and also has a getter and setter that read or
 * assign that same field, so direct field access and accessor calls always see one value.
 */
package enty.Chat;

/**
 * A chat (sub) account and the contact shown for it.
 */
public class YtxChildAccountModel {
    // VoIP账号
    public String VoipAccount;
    // VoIP密码
    public String VoipPwd;
    /**
     * Capitalised field names are kept as they stand; the setters take lower-case parameters and
     * assign these fields.
     */
    public String NickName;
    public String RealName;
    public String ContactPhone;
    public String Address;

    public String getVoipAccount() {
        return VoipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        VoipAccount = voipAccount;
    }

    public String getVoipPwd() {
        return VoipPwd;
    }

    public void setVoipPwd(String voipPwd) {
        VoipPwd = voipPwd;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
