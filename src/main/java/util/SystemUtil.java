/*
 * Gives the status bar height in pixels.
 */
package util;

import android.content.Context;

/**
 * 弹出菜单用：状态栏高度，菜单从状态栏下方开始显示
 */
public class SystemUtil {

    /**
     * 状态栏高度（px），取系统的 status_bar_height，取不到时按 25dp 算
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // The 0.5 rounds to the nearest pixel: density 2.0 gives 50.5, which becomes 50.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
