/*
 * Holds five string settings, AppId, AppSecret, MCHID, Key and NotyfyUrl, as public fields with
 * matching accessors; each starts null and nothing checks its value.
 */
package enty.Config;

public class WeiXinConfig {
    public String AppId;
    public String AppSecret;
    public String MCHID;
    public String Key;
    public String NotyfyUrl;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    public String getMCHID() {
        return MCHID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; a bare MCHID = MCHID would
     * assign the parameter to itself and leave the field null.
     */
    public void setMCHID(String MCHID) {
        this.MCHID = MCHID;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getNotyfyUrl() {
        return NotyfyUrl;
    }

    public void setNotyfyUrl(String notyfyUrl) {
        NotyfyUrl = notyfyUrl;
    }
}
