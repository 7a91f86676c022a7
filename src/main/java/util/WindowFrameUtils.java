/*
 * Measures the navigation bar height as the gap between the display's real height and its usable
 * height.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 底部导航栏（虚拟按键）高度，底部弹出的窗口要抬高这么多
 */
public class WindowFrameUtils {

    /**
     * 屏幕实际高度减去可用高度；没有虚拟按键时为 0
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        // getMetrics leaves out the navigation bar area, while getRealMetrics covers the whole
        // display. With a real height of 1920 and a usable height of 1794, the result is 126.
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        int h = real.heightPixels - usable.heightPixels;
        // Clamps negative gaps to 0.
        return h > 0 ? h : 0;
    }
}
