/*
 * Carries a third-party login's identity between screens. It implements Serializable, so the whole
 * object, including the account fields added later, is written out together. Its fields are
 * public, so they can be read or written directly as well as through the getters and setters.
 */
package enty.TrhLogin;

import java.io.Serializable;

/**
 * A third-party login (WeChat, QQ …) to bind to a shop account; UserName and PassWord are
 * filled in on the bind screen.
 */
public class OAuthUserInfo implements Serializable {
    // 第三方平台
    public String Type;
    /**
     * OpenId, UnionId and UnionOpenId are kept side by side as given; nothing here relates or
     * checks them.
     */
    public String OpenId;
    public String UnionId;
    public String UnionOpenId;
    public String NickName;
    public String RealName;
    /**
     * A boolean, so it reads false both for a female user and when no gender was given. Its
     * accessors are isMale and setMale, without the Is prefix.
     */
    public boolean IsMale;
    /**
     * UserName and PassWord stay null until they are set.
     */
    public String UserName;
    public String PassWord;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public String getUnionOpenId() {
        return UnionOpenId;
    }

    public void setUnionOpenId(String unionOpenId) {
        UnionOpenId = unionOpenId;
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

    public boolean isMale() {
        return IsMale;
    }

    public void setMale(boolean isMale) {
        IsMale = isMale;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }
}
