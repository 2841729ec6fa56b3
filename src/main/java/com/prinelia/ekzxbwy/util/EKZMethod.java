/*
 * Turns a millisecond timestamp string into a relative Chinese label by comparing it with the
 * current time.
 */
package com.prinelia.ekzxbwy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EKZMethod {
    /**
     *  时间处理
     *
     * @param datetime 时间戳
     */
    public static String formatTime(String datetime)
    {
        long currentTime = System.currentTimeMillis(); // 当前时间

        // Long.parseLong throws NumberFormatException for null or for text that is not a whole
        // number.
        long time = Long.parseLong(datetime); // 毫秒数

        // Gives the whole seconds elapsed. A future timestamp gives zero or a negative number and
        // lands in the "0秒钟前" branch.
        long result = (currentTime - time) / 1000;
        if (result < 60)
        {
            if (result <= 0)
            {
                return "0秒钟前";
            }
            else
            {
                return result + "秒钟前";
            }
        }
        else if (result < 3600)
        {
            return result / 60 + "分钟前";
        }
        else if (result < 86400)
        {
            return result / 60 / 60 + "小时前";
        }
        else if (result < 172800)
        {
            // Covers one to two days ago, for example 100000 seconds. Days are counted as 24-hour
            // spans, not calendar days, and the label shows the timestamp's own time of day.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            return "昨天 " + df.format(new Date(time));
        }
        else if (result < 259200)
        {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINESE);
            return "前天 " + df.format(new Date(time));
        }
        else
        {
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);
            return df.format(new Date(time));
        }
    }
}
