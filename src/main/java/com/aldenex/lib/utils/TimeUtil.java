/*
 * Formats millisecond timestamps as Chinese display text and parses date strings back to
 * timestamps. The overloads of getFeedsTime fill in the current time and whether to show hours and
 * minutes. The full version then compares the year, month and day of the stamp with now to choose
 * 今天, 昨天 or a dated pattern. A same-day stamp shown without hours is passed to diffPastTime for a
 * relative label. The other methods wrap SimpleDateFormat with fixed patterns, and validTime
 * describes the time left until a future moment.
 */
package com.aldenex.lib.utils;

import android.text.TextUtils;

import com.flyco.tablayout.utils.SearchUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @className: TimeUtil
 * @description:time utils
 */
public class TimeUtil {

    private static final int[] SMALL_MONTH = {
            4, 6, 9, 11
    };

    public static String getFeedsTime(long time) {
        return getFeedsTime(time, System.currentTimeMillis());
    }

    public static String getFeedsTime(long time, boolean _isHmTime) {
        return getFeedsTime(time, System.currentTimeMillis(), _isHmTime);
    }

    public static String getFeedsTime(long time, long now) {
        return getFeedsTime(time, now, false);
    }

    /**
     * Year is checked first, so a stamp from another calendar year gets the full date even if it
     * was yesterday across New Year. After that, subDay 0 means today and 1 means yesterday. Any
     * other value, including -1 and a future day in the same month, falls to the month-day
     * pattern.
     */
    public static String getFeedsTime(long time, long now, boolean _isHmTime) {
        Date nowDate = new Date(now);
        Date compareDate = new Date(time);
        Calendar nowCal = Calendar.getInstance();
        Calendar compareCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        compareCal.setTime(compareDate);
        int subDay = 1;
        int yearNow = nowCal.get(Calendar.YEAR);
        int yearCompare = compareCal.get(Calendar.YEAR);
        int monthNow = nowCal.get(Calendar.MONTH);
        int monthCompare = compareCal.get(Calendar.MONTH);
        if (yearNow != yearCompare)
            if (_isHmTime) {
                return formatTime(time, "yyyy年MM月dd日 HH:mm");
            } else {
                return formatTime(time, "yyyy年MM月dd日");
            }
        if (monthNow == monthCompare) {
            subDay = nowCal.get(Calendar.DAY_OF_MONTH) - compareCal.get(Calendar.DAY_OF_MONTH);

        } else if (monthNow - monthCompare != 1) {
            subDay = -1;
        } else {
            /*
            生活规律
			1 3 5 7 8 10 12 31天
			4 6 9 11 30 天
			2月  28/29 天*/
            if (monthNow == 2) {// 上月为2月
                if (yearNow % 4 == 0 && yearNow % 100 != 0 || yearNow % 400 == 0) {// 闰年
                    if (Math.abs(nowCal.get(Calendar.DAY_OF_MONTH) - compareCal.get(Calendar.DAY_OF_MONTH)) != 28)
                        subDay = -1;
                } else {// 非闰年
                    if (Math.abs(nowCal.get(Calendar.DAY_OF_MONTH) - compareCal.get(Calendar.DAY_OF_MONTH)) != 27)
                        subDay = -1;
                }

            } else {
                if (SearchUtils.binarySearch(SMALL_MONTH, monthNow)) {// 上月为小月
                    if (Math.abs(nowCal.get(Calendar.DAY_OF_MONTH) - compareCal.get(Calendar.DAY_OF_MONTH)) != 29)
                        subDay = -1;
                } else {// 上月为大月
                    // Across adjacent months subDay stays 1 only when the day gap equals this
                    // branch's value. For example, now on day 1 and the stamp on day 31 give |1 -
                    // 31| = 30, which reads as yesterday, while any other gap gives -1.
                    if (Math.abs(nowCal.get(Calendar.DAY_OF_MONTH) - compareCal.get(Calendar.DAY_OF_MONTH)) != 30)
                        subDay = -1;
                }

            }
        }

        String formated = "";
        switch (subDay) {

            case 0:
                // diffPastTime measures against the current clock, not against the now argument.
                if (_isHmTime)
                    formated = "今天 " + getHourAndMin(time);
                else
                    formated = diffPastTime(time);
                break;
            case 1:
                if (_isHmTime)
                    formated = "昨天 " + getHourAndMin(time);
                else
                    formated = "昨天";
                break;
            default:
                if (_isHmTime)
                    formated = formatTime(time, "MM月dd日 HH:mm");
                else
                    formated = formatTime(time, "MM月dd日");
                break;
        }

        return formated;

    }

    /**
     * Elapsed time splits into whole days, then hours and minutes within the last partial day.
     * Under a day it gives "N小时前" once an hour has passed, "N分钟前" for 2 to 59 minutes, and "刚刚"
     * otherwise. For example, 90 seconds gives minutesTime 1, so "刚刚", and a future stamp under a
     * day also gives "刚刚". A day or more returns "".
     */
    public static String diffPastTime(long pastTime) {
        long time = System.currentTimeMillis() - pastTime;
        long dayTime = time / (1000 * 60 * 60 * 24);
        long hourTime = time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long minutesTime = time % (1000 * 60 * 60 * 24) / (1000 * 60);
        DecimalFormat df = new DecimalFormat("#0");

        if (dayTime == 0) {
            if (hourTime > 0) {
                return hourTime + "小时前";
            }
            if (minutesTime > 1)
                return df.format(minutesTime) + "分钟前";
            else {
                return "刚刚";
            }
        }
        return "";
    }

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared between
     * threads; the default locale and time zone apply.
     */
    public static String formatTime(long time, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(time));
    }

    public static String formatTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取时间轴的年月日
     */
    public static String getYmdTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取时间轴的月日
     */
    public static String getMdTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取时间的小时：分钟
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取时间的月-日 小时：分钟
     */
    public static String getChinaDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 将时间字符串按格式解析为时间戳，失败返回0
     */
    public static long formatTimeStamp(String dateStr, String pattern) {
        // SimpleDateFormat is lenient by default, so a field out of range, such as month 13, rolls
        // over instead of failing. A null dateStr also leaves 0, which cannot be told apart from
        // the epoch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long timestamp = 0;
        try {
            timestamp = simpleDateFormat.parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    /**
     * 距离现在的有效时间
     */
    public static String validTime(long time) {
        // dis is the time left; day and hour truncate toward zero, and minute is what remains
        // after both are removed. For example, a dis of 1 day, 2 hours and 5 minutes gives
        // "1天2小时5分钟".
        long dis = time - System.currentTimeMillis();
        //计算出天数
        long day = dis / (1000 * 60 * 60 * 24);
        //计算出小时数
        long hour = (dis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        //计算出分钟数
        long minute = (dis - (day * 1000 * 60 * 60 * 24) - (hour * 1000 * 60 * 60)) / (1000 * 60);

        StringBuilder builder = new StringBuilder();
        // With at least a day left, hours are appended even when zero, so a dis of 1 day and 5
        // minutes gives "1天0小时5分钟".
        if (day > 0) {
            builder.append(day + "天");
        }
        // A day count of 0 appends hours only when at least one hour is left.
        if ((day > 0 && hour >= 0) || (day == 0 && hour > 0) || (day < 0 && hour > 0)) {
            builder.append(hour + "小时");
        }
        if (minute >= 0) {
            builder.append(minute + "分钟");
        }

        // An empty builder means no part qualified. For example, a dis of minus 30 minutes gives
        // day 0, hour 0 and minute -30, so the result is "已到期".
        if (TextUtils.isEmpty(builder)){
            builder.append("已到期");
        }
        return builder.toString();
    }
}
