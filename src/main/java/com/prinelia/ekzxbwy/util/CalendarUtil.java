/*
 * Builds month lists and month counts relative to the device's current date, using the 15th as the
 * cut that decides whether the current month still counts. Each helper reads a fresh Calendar. For
 * a month offset, getYear(int) shifts with Calendar.add while getMonth(int) wraps by arithmetic,
 * and the list builders call the two as a pair.
 */
package com.prinelia.ekzxbwy.util;

import com.prinelia.ekzxbwy.business.bean.TimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarUtil
{
    private static final int SOCIAL_TIME = -3;//社保缴费起始时间
    private static final int SOCIAL_DAY_CUT = 15;//社保按照15日分割
    private static final int TIME_LENGTH = 12;//默认获取社保时间长度

    public static String convertDateToString(Date dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        return df.format(dateTime);
    }

    public static int getYear()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getYear(int month)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, month);
        return calendar.get(Calendar.YEAR);

    }

    public static int getMonth()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Wraps only once, so the result stays within 1..12 only for size from -11 to 12, which covers
     * every offset the list builders below pass in.
     */
    public static int getMonth(int size)
    {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1 + size;
        if (month > 12) {
            month = month - 12;
        } else if (month < 1) {
            month = month + 12;
        }
        return month;
    }

    public static int getDay()
    {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Offsets run from -3, or from -2 after the 15th, up to 12 inclusive, giving 16 or 15 entries.
     * For example, on the 20th of month 5 the list starts at month 3.
     */
    public static List<TimeBean> getSocialMonths()
    {
        List<TimeBean> data = new ArrayList<>();
        int start;
        if (getDay() > SOCIAL_DAY_CUT) {
            start = SOCIAL_TIME + 1;
        } else {
            start = SOCIAL_TIME;
        }
        for (int i = start; i <= TIME_LENGTH; i++) {
            TimeBean timeBean = new TimeBean();
            timeBean.year = getYear(i);
            timeBean.month = getMonth(i);
            data.add(timeBean);
        }
        return data;
    }

    /**
     * Uses the same 15th cut but starts at the current month, or at the next one after the 15th,
     * giving 13 or 12 entries.
     */
    public static List<TimeBean> getMonthsEnd()
    {
        List<TimeBean> data = new ArrayList<>();
        int start;
        if (getDay() > SOCIAL_DAY_CUT) {
            start = 1;
        } else {
            start = 0;
        }
        for (int i = start; i <= TIME_LENGTH; i++) {
            TimeBean timeBean = new TimeBean();
            timeBean.year = getYear(i);
            timeBean.month = getMonth(i);
            data.add(timeBean);
        }
        return data;
    }

    /**
     * Counts the months from the start month up to now, counting the current month only after the
     * 15th, and clamps the result at zero. For example, with start month 3 and current month 7,
     * day 20 gives 5 and day 10 gives 4. From month 11 of the previous year to month 2 on day 10
     * gives 12 + 2 - 11 = 3.
     */
    public static int getBeforeMonthLength(int startYear, int startMonth)
    {
        int length;
        if (CalendarUtil.getYear() == startYear) {
            if (getDay() > SOCIAL_DAY_CUT) {
                length = getMonth() - startMonth + 1;
            } else {
                length = getMonth() - startMonth;
            }
        } else {
            if (getDay() > SOCIAL_DAY_CUT) {
                length = (getYear() - startYear) * 12 + getMonth() - startMonth + 1;
            } else {
                length = (getYear() - startYear) * 12 + getMonth() - startMonth;
            }

        }
        if (length < 0) {
            length = 0;
        }
        return length;
    }

    /**
     * Not clamped, so the result goes negative when more months have passed than monthLength.
     */
    public static int getAfterMonthLength(int startYear, int startMonth, int monthLength)
    {
        return monthLength - getBeforeMonthLength(startYear, startMonth);
    }
}
