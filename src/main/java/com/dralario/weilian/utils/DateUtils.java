/*
 * Formats and parses times for the chat screens with SimpleDateFormat in the device's default time
 * zone and locale. Strings in the FLL_TIME layout are the common exchange format: getLongTime
 * parses them to epoch milliseconds, formatChatTime turns those into short labels, and
 * format2SearchDate turns them into today, yesterday or day-before-yesterday labels for search
 * results.
 */
package com.dralario.weilian.utils;

import com.dralario.weilian.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Layout yyyy-MM-dd HH:mm:ss, the default for getLongTime and the layout that
     * format2SearchDate's substring offsets rely on.
     */
    public static final String FLL_TIME = "yyyy-MM-dd HH:mm:ss";


    public static String formatChatTime(long time) {

        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        Calendar msgTime = Calendar.getInstance();
        msgTime.setTimeInMillis(time);

        int msgYear = msgTime.get(Calendar.YEAR);
        int msgMonth = msgTime.get(Calendar.MONTH) + 1;
        int msgDay = msgTime.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf;

        // Another year shows the full date; within the same year only today shows the time, and
        // any other day shows MM-dd. So a message sent this morning reads HH:mm and one from last
        // month reads MM-dd.
        if (msgYear != todayYear) {

            sdf = new SimpleDateFormat("yyyy-MM-dd");

        } else {
            if (msgMonth == todayMonth && msgDay == todayDay) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("MM-dd");
            }
        }
        return sdf.format(new Date(time));
    }

    public static String getFormatDate(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }


    public static String formatChatTime(String time) {
        return formatChatTime(getLongTime(time));
    }

    /**
     * A parse failure and a null date both yield 0L, so callers cannot tell a failed parse from
     * the epoch itself.
     */
    public static long getLongTime(String time, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            Date date = df.parse(time);
            if (date != null) {
                return date.getTime();
            } else {
                return 0L;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long getLongTime(String time) {
        return getLongTime(time, FLL_TIME);
    }


    public static String getStringTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String getStringDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    public static long dateDiff(String startTime, String endTime) {

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff;
        long min = 0;

        //获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            // Integer division truncates toward zero, so a 90-second gap gives 1 and a -90-second
            // gap gives -1; an unparsable input leaves the result at 0.
            min = diff / (60 * 1000);// 计算差多少分钟
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min;
    }

    /**
     * 获取前天的日期 格式为：yyyy-MM-dd
     */
    public static String getBeforeYesterday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries.
        calendar.add(Calendar.DATE, -2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String beforeYesterday = sdf.format(calendar.getTime());
        return beforeYesterday;
    }

    /**
     * 获取昨天的日期 格式为：yyyy-MM-dd
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String yesterday = sdf.format(calendar.getTime());
        return yesterday;
    }

    /**
     * 转化日期为查询用的日期
     */
    public static String format2SearchDate(String string) {
        // Expects a FLL_TIME string at least 16 characters long; characters 11 to 15 are its HH:mm
        // part, which fills the localized label.
        if (string.startsWith(getDate())) {
            return ResourceUtils.getString(R.string.search_today, string.substring(11, 16));
        }
        if (string.startsWith(getYesterday())) {
            return ResourceUtils.getString(R.string.search_yesterday, string.substring(11, 16));
        }
        if (string.startsWith(getBeforeYesterday())) {
            return ResourceUtils.getString(R.string.search_before_yesterday, string.substring(11, 16));
        }
        // Older dates keep only the first 10 characters, the date, with dashes turned into
        // slashes, giving yyyy/MM/dd.
        return string.substring(0, 10).replace("-", "/");
    }
}
