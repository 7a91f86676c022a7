/*
 * Holds one shared Volley request queue, created by initialize and handed out by getRequestQueue.
 */
package util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列，在 Application.onCreate 里 initialize 一次
 */
public class VolleyUtil {
    private static RequestQueue mRequestQueue;

    public static void initialize(Context context) {
        if (mRequestQueue == null) {
            synchronized (VolleyUtil.class) {
                // Checked again inside the lock so that two racing callers create only one queue.
                if (mRequestQueue == null) {
                    // Using the application context keeps the queue from holding on to a passed
                    // Activity.
                    mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 未 initialize 时抛 IllegalStateException
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("VolleyUtil not initialized");
        }
        return mRequestQueue;
    }
}
