/*
 * Reads the installed package's own version code and version name through the package manager.
 * Each method falls back to a default when the lookup fails.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 版本信息：读取本应用安装包的版本号和版本名称
 */
public class Common {
    private static final String TAG = "Common";

    /**
     * 当前安装包的 versionCode，取不到时为 -1
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // Looks up this app's own package with no extra flags. A NameNotFoundException is only
            // logged, so the -1 default is returned.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /**
     * 当前安装包的 versionName，取不到时为 ""
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }
}
