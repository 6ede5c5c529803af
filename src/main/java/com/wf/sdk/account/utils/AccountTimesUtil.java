/*
 * Converts between Date and strings in "yyyy-MM-dd HH:mm:ss" form and renders how long ago a time
 * was using string resources from ResUtil. Each thread gets its own SimpleDateFormat through
 * ThreadLocal, because one instance must not be shared between threads; date2TimeStamp instead
 * creates a new formatter on each call. Unparseable input becomes null, an empty string, false or
 * 0 rather than an exception.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.base.utils.ResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountTimesUtil {

    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_SHORT_STR = "yyyy-MM-dd";
    /**
     * Full date-time formatter in the default locale, created once per thread on first get().
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STR, Locale.getDefault());
        }
    };

    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_SHORT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_SHORT_STR, Locale.getDefault());
        }
    };

    /**
     * Compares only the calendar day in the default time zone. An unparseable string returns
     * false.
     */
    public static boolean isToday(String now) {
        Date nowDate = toDate(now);
        Date today = new Date();
        if (nowDate != null && DATE_FORMAT_SHORT.get().format(today).equals(DATE_FORMAT_SHORT.get().format(nowDate))) {
            return true;
        }
        return false;
    }

    public static String getNow(){
        Date now = new Date();
        return DATE_FORMAT.get().format(now);
    }

    /**
     * Parse failure returns null, so callers test for null instead of catching.
     */
    public static Date toDate(String time) {
        try {
            return DATE_FORMAT.get().parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Despite the name, returns the full "yyyy-MM-dd" form, or an empty string if the time cannot
     * be parsed.
     */
    public static String getMonthDay(String time) {
        Date date = toDate(time);
        if (date == null) {
            return "";
        }
        return DATE_FORMAT_SHORT.get().format(date);
    }

    /**
     * Splits the elapsed milliseconds into days, hours, minutes and seconds. For example,
     * 93,784,000 ms gives day 1, hour 2, min 3. Because the hour is non-zero, the method returns
     * day, hour and the before suffix, and minutes are dropped. With no whole hour, minutes are
     * shown, and under a minute shows 1. An unparseable time returns an empty string.
     */
    public static String formatTime(Context context, String time) {
        Date date = toDate(time);
        if (date == null) {
            return "";
        }
        Date today = new Date();

        long temp = today.getTime() - date.getTime();
        // The long difference is divided by the unboxed int value, so this is whole-day long
        // division.
        Long day = temp / Integer.valueOf(1000 * 60 * 60 * 24);
        Long hour = (temp - day * (1000 * 60 * 60 * 24)) / Integer.valueOf(1000 * 60 * 60);
        Long min = (temp - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / Integer.valueOf(1000 * 60);
        Long sec = (temp - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day).append(ResUtil.getStringValue(context, "account_day"));
        }
        if (hour > 0) {
            sb.append(hour).append(ResUtil.getStringValue(context, "account_hour"));
            sb.append(ResUtil.getStringValue(context, "account_before"));
            return sb.toString();
        } else if (min >= 0) {
            sb.append((min == 0 ? 1 : min)).append(ResUtil.getStringValue(context, "account_minute"));
        }
        sb.append(ResUtil.getStringValue(context, "account_before"));
        return sb.toString();
    }


    /**
     * Returns epoch milliseconds in the default time zone, or 0 on any failure, including null
     * input.
     */
    public static long date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STR, Locale.getDefault());
            Date date = sdf.parse(date_str);
            if (null != date) {
                return date.getTime();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
