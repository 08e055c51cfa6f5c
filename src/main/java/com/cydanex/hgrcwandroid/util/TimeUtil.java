/*
 * Formats durations and timestamps and reads parts of the current date, using the device's default
 * time zone and locale. formatTime and getStringToLong turn epoch milliseconds into text and back
 * with SimpleDateFormat, each falling back to the yyyy-MM-dd HH:mm:ss pattern. getCurrentTime
 * builds today's midnight as a string and parses it through getStringToLong.
 */
package com.cydanex.hgrcwandroid.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * time的操作类
 */

public class TimeUtil {

    /**
     * 时间处理
     *
     * @param time 视频时长
     */
    public static String getTimeFromSec(int time) {
        String hms = "";
        // The result always has three colon-separated fields. For example, 3725 gives h=1, m=2,
        // s=5 and "01:02:05", and 75 gives "00:01:15"; 100 hours or more print unpadded.
        if (time >= 3600) {
            int h = time / 3600;
            int m = time % 3600 / 60;
            int s = time % 3600 % 60;
            hms = (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        } else if (time >= 60) {
            int m = time / 60;
            int s = time % 60 % 60;
            hms = "00:" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        } else if (time < 10) {
            hms = "00:00:" + "0" + time;
        } else {
            hms = "00:00:" + time;
        }
        return hms;
    }

    /**
     * 时间戳转换
     *
     * @param time 需要转换的时间
     * @param type 解析的格式类型，为null时，默认格式为yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(Long time, String type) {
        // Null or zero means no time, so an empty string is returned rather than the epoch start.
        if (time == null || time == 0) {
            return "";
        }
        //yyyy-MM-dd HH:mm:ss
        if (type == null || type.isEmpty()) {
            type = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(type);
        return format.format(new Date(time));
    }

    /**
     * 格式化当前时间
     *
     * @param type 解析的格式类型，为null时，默认格式为yyyy-MM-dd HH:mm:ss
     */
    public static String formatCurrentTime(String type) {
        //yyyy-MM-dd HH:mm:ss
        if (type == null || type.isEmpty()) {
            type = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(type);
        return format.format(new Date());
    }

    /**
     * 获取今年
     */
    public static int currentDateYear() {
        GregorianCalendar calendar = new GregorianCalendar();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     */
    public static int currentDateMonth() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar months count from 0, so 1 is added to return 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前日期
     */
    public static int currentDateDay() {
        GregorianCalendar calendar = new GregorianCalendar();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当天0时的时间戳
     */
    public static long getCurrentTime() {
        GregorianCalendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        // Month and day are not zero-padded, as in "-3-5"; parsing still works because the '-'
        // separators delimit the numeric fields.
        return getStringToLong((year + "-" + month + "-" + date + " 00:00:00"), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 时间转为时间戳
     */
    public static long getStringToLong(String date, String strFormat) {
        if (TextUtils.isEmpty(strFormat)) {
            strFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        try {
            // A parse failure is printed and 0 is returned, so callers cannot tell bad input from
            // the epoch.
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 当天剩余时间
     */
    public static long getDayLeftTime() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.MILLISECOND, 0);
        // Milliseconds left until 23:59:59.000 today, so the last second of the day is not
        // counted.
        return c.getTimeInMillis() - System.currentTimeMillis();
    }

}
