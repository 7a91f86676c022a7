/*
 * Holds process-wide static state that other classes read and write through static accessors: the
 * application context, the Wx task and login flags, a home flag, one ECMessage and one
 * ReciveAddress. onCreate stores the application context and then hands it to VolleyUtil. Code
 * that reads getContext or uses VolleyUtil therefore depends on onCreate having run, and until
 * then getContext returns null.
 */
package talretec.yg.syt.ygwabaoqu.Appliction;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.yuntongxun.ecsdk.ECMessage;

import enty.ReciveAddress;

import util.VolleyUtil;

public class BaseApplication extends MultiDexApplication {

    public static Context context;
    public static boolean WxTask=false;
    public static boolean WxLogin=false;
    public static boolean showhome;
    public static ECMessage msg;
    public static ReciveAddress address;

    public static ECMessage getMsg() {
        return msg;
    }

    /**
     * Unlike the other setters this one is an instance method, although it writes the static
     * field, so a caller needs a BaseApplication instance to use it.
     */
    public void setMsg(ECMessage msg) {
        BaseApplication.msg = msg;
    }

    public static ReciveAddress getAddress() {
        return address;
    }

    public static void setAddress(ReciveAddress address) {
        BaseApplication.address = address;
    }

    public static boolean isWxLogin() {
        return WxLogin;
    }

    public static void setWxLogin(boolean wxLogin) {
        WxLogin = wxLogin;
    }

    public static boolean isWxTask() {
        return WxTask;
    }

    public static void setWxTask(boolean wxTask) {
        WxTask = wxTask;
    }

    public static boolean isShowhome() {
        return showhome;
    }

    public static void setShowhome(boolean showhome) {
        BaseApplication.showhome = showhome;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BaseApplication.context = context;

    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before VolleyUtil.initialize, so getContext and Volley share the
        // same application context from this point on.
        context=getApplicationContext();
        VolleyUtil.initialize(context);


    }
}
