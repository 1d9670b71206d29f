/*
 * Formats millisecond timestamps for display, either as an age relative to now or as a fixed date
 * pattern.
 */
package cn.ixvoza.yabibuy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示，参数都是毫秒时间戳
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 评论时间：1分钟内 刚刚，1小时内 N分钟前，1天内 N小时前，7天内 N天前，再早显示日期 yyyy-MM-dd
     */
    public static String friendlyTime(Long time) {
        // Each branch uses integer division: 119 minutes gives 1小时前, and 3 days 23 hours gives
        // 3天前. A time in the future gives a negative diff and shows 刚刚.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        // A new SimpleDateFormat is made on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 列表行的时间，如 03-21 14:05
     */
    public static String timeConver(Long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }
}
