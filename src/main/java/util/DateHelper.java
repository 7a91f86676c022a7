/*
 * Parses timestamp text into a Date.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析
 */
public class DateHelper {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 Date（后面多出的毫秒等被忽略）
     */
    public static Date PraseObj(String str) throws ParseException {
        // Makes a new formatter on each call, in the default locale and time zone. Unparsable
        // leading text throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(str);
    }
}
