/*
 * Parses a date-time string into epoch milliseconds and returns them as text.
 */
package monster.com.cvh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间格式转换
 */
public class TimeConvert {

    /**
     * 将 "yyyy-MM-dd HH:mm:ss" 格式的时间转换为毫秒时间戳
     */
    public static String dateToStamp(String time) throws ParseException {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Input that does not fit the pattern throws ParseException to the caller.
        return String.valueOf(format.parse(time).getTime());
    }
}
