/*
 * True only for a 1 followed by exactly ten digits; null or empty input returns false.
 */
package util;

import android.text.TextUtils;

public class MobileVerify {
    public static boolean isMobile(String mobiles) {
        String telRegex = "[1]\\d{10}";
        return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
    }
}
