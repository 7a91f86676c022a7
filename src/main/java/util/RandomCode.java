/*
 * Holds a four-digit numeric code as text and can replace it with a new random one.
 */
package util;

import java.util.Random;

/**
 * 支付对话框里的本地验证码：numStr 为 4 位随机数字，SetNum() 换一个
 */
public class RandomCode {
    private static final int LENGTH = 4;
    private final Random random = new Random();
    public String numStr;

    public RandomCode() {
        SetNum();
    }

    public void SetNum() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            // Each digit is 0 to 9 and is appended as text, so leading zeros are kept.
            sb.append(random.nextInt(10));
        }
        numStr = sb.toString();
    }
}
