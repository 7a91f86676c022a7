// Stand-in for the WeChat sign-in service, which can't be had. No network and no WeChat app: signIn
// answers the WeChat user of this device from the system properties wx.openid, wx.unionid, wx.nickname
// and wx.sex (WeChat's 1 male, 2 female), with defaults.
package wxlogin;

public class WxUser {
    public final String openId = System.getProperty("wx.openid", "wx-openid-1");
    public final String unionId = System.getProperty("wx.unionid", "wx-unionid-1");
    public final String nickName = System.getProperty("wx.nickname", "微信用户");
    public final boolean male = "1".equals(System.getProperty("wx.sex", "1"));

    public static WxUser signIn() {
        return new WxUser();
    }
}
