/*
 * Gives the day count of a month numbered 1 to 12, and twelve months for any year.
 */
package com.pridavex.wheelview.util;

import java.util.Calendar;

public class DateUtils {

    /** 某年某月（1-12）的天数 */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, so month 2 maps to February; in a leap year it gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 一年的月数 */
    public static int getYearLastMonth(int year) {
        return 12;
    }
}
