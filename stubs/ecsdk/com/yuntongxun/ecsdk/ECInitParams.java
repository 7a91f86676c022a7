// Stand-in for the chat SDK's ECInitParams (com.yuntongxun.ecsdk), which no registry serves:
// the login parameters and the listeners a login registers.
package com.yuntongxun.ecsdk;

public class ECInitParams {

    public enum LoginAuthType {
        PASSWORD_AUTH
    }

    public enum LoginMode {
        /** A login of an account already logged in here replaces that session. */
        FORCE_LOGIN
    }

    private String userid;
    private String pwd;
    private String appKey;
    private LoginAuthType authType;
    private LoginMode mode;
    private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
    private OnChatReceiveListener onChatReceiveListener;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        this.onDeviceConnectListener = listener;
    }

    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        this.onChatReceiveListener = listener;
    }

    /** True when an account, an app key, the auth type (with its password) and the mode are set. */
    public boolean validate() {
        if (isBlank(userid) || isBlank(appKey) || authType == null || mode == null) {
            return false;
        }
        return authType != LoginAuthType.PASSWORD_AUTH || !isBlank(pwd);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    String getUserid() {
        return userid;
    }

    ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return onDeviceConnectListener;
    }

    OnChatReceiveListener getOnChatReceiveListener() {
        return onChatReceiveListener;
    }
}
