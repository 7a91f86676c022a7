/*
 * Collects account settings: main account id and token, application id and token, server address
 * and REST port, a nested YtxChildAccountModel and a PtVoipAccount string. It only stores values;
 * nothing here connects or validates them.
 */
package enty.Chat;

public class YtxAccountModel {
    // 主帐户账户
    public String AccountSid;

    // 主帐户令牌
    public String AuthToken;

    // 应用Id
    public String AppId;

    // 应用令牌
    public String AppToken;

    // 云通讯服务器地址 例如说：app.cloopen.com
    public String ServerAddress;

    // 服务端Rest端口 例如说：8883
    public String ServertPort;

    /**
     * Nested child settings; null until set.
     */
    public YtxChildAccountModel ChatConfig;

    public String PtVoipAccount;

    public String getPtVoipAccount() {
        return PtVoipAccount;
    }

    public void setPtVoipAccount(String ptVoipAccount) {
        PtVoipAccount = ptVoipAccount;
    }

    public String getAccountSid() {
        return AccountSid;
    }

    public void setAccountSid(String accountSid) {
        AccountSid = accountSid;
    }

    /**
     * AuthToken and AppToken are plain public strings, readable directly as well as through these
     * getters.
     */
    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppToken() {
        return AppToken;
    }

    public void setAppToken(String appToken) {
        AppToken = appToken;
    }

    public String getServerAddress() {
        return ServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        ServerAddress = serverAddress;
    }

    /**
     * The port is held as a String, so numeric use needs parsing; the name ServertPort and its
     * accessors keep that spelling.
     */
    public String getServertPort() {
        return ServertPort;
    }

    public void setServertPort(String servertPort) {
        ServertPort = servertPort;
    }

    public YtxChildAccountModel getChatConfig() {
        return ChatConfig;
    }

    public void setChatConfig(YtxChildAccountModel chatConfig) {
        ChatConfig = chatConfig;
    }
}
