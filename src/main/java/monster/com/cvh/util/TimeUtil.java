/*
 * Turns an age in seconds into a short Chinese "time ago" label.
 */
package monster.com.cvh.util;

/**
 * 计算发布时间距今多久
 */
public class TimeUtil {

    /**
     * @param second 距今的秒数
     * @return 如 "刚刚"、"5分钟前"、"3小时前"、"2天前"
     */
    public static String calculateTime(long second) {
        // Each branch divides by its own unit and floors: 90 s gives "1分钟前", 14,399 s gives
        // "3小时前", 172,800 s gives "2天前". Negative input falls into this first branch.
        if (second < 60) {
            return "刚刚";
        } else if (second < 60 * 60) {
            return second / 60 + "分钟前";
        } else if (second < 24 * 60 * 60) {
            return second / (60 * 60) + "小时前";
        } else if (second < 30L * 24 * 60 * 60) {
            return second / (24 * 60 * 60) + "天前";
        } else if (second < 365L * 24 * 60 * 60) {
            return second / (30L * 24 * 60 * 60) + "个月前";
        } else {
            return second / (365L * 24 * 60 * 60) + "年前";
        }
    }
}
