// Stand-in for the share SDK's ShareSDK entry class (cn.sharesdk.framework), which no registry serves:
// initSDK only records the application context; sharing goes through Android's own chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
