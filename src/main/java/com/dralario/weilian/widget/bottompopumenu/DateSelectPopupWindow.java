/*
 * Bottom sheet with year, month and day wheels restricted to a start and end date, holding the
 * current choice in a mutable Date. setDate copies the given date and calls setDateRange, which
 * fills all three wheels and picks the matching entries; afterwards, scrolling the year wheel
 * rebuilds the months and the month wheel rebuilds the days, each writing the parsed value back
 * into date. Confirm hands that same Date to the listener. Months and days are 1-based throughout,
 * and each wheel entry is a number followed by a 年, 月 or 日 suffix.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.DateUtils;
import com.pridavex.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectPopupWindow extends BottomPopupMenu {
    
    private final String TAG = getClass().getSimpleName();
    
    private WheelView yearWheel, monthWheel, dayWheel;
    private OnConfirmListener onConfirmListener;
    /**
     * Null until setDate is called; the wheel listeners write into it, so setDate must run before
     * the user can scroll, and the wheels stay empty until then.
     */
    private Date date;
    /**
     * Default range used by setDate(Date): year 2018, month 1, day 1 up to the day this popup is
     * constructed.
     */
    private Date startDate = new Date(2018, 1, 1);
    private Date endDate = getCurrentDate();
    /**
     * Text shown by each wheel; the listeners read an entry back by index and parse its number
     * after stripping the suffix, so these lists must match what the wheels display.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    
    public DateSelectPopupWindow(Context context) {
        super(context);
    }
    
    @Override
    protected void initContentViews() {
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        yearWheel = findViewById(R.id.wheel_year);
        monthWheel = findViewById(R.id.wheel_month);
        dayWheel = findViewById(R.id.wheel_day);
        
        if (tvCancel != null)
            tvCancel.setOnClickListener(v -> dismiss());
        
        if (tvConfirm != null)
            tvConfirm.setOnClickListener(v -> {
                dismiss();
                if (onConfirmListener != null)
                    onConfirmListener.onConfirm(getSelectedDate());
            });
        
        initWheel(yearWheel, monthWheel, dayWheel);
        
        // Changing the year rebuilds the months, which in turn rebuilds the days.
        yearWheel.setOnItemSelectListener(index -> {
            date.year = Utils.parseSafeStringToInt(years.get(index).replace("年", ""));
            changeMonth();
        });
        
        monthWheel.setOnItemSelectListener(index -> {
            date.month = Utils.parseSafeStringToInt(months.get(index).replace("月", ""));
            changeDay();
        });
        
        dayWheel.setOnItemSelectListener(index -> {
            date.day = Utils.parseSafeStringToInt(days.get(index).replace("日", ""));
        });
    }
    
    /**
     * Rebuilds the days for date's year and month: they start at the range's first day only in the
     * range's first month and end at its last day only in its last month. The wheel then goes to
     * its first entry and date.day follows it; with the range starting on day 15 of the shown
     * month, startIndex is 14, entries run from 15日 and date.day becomes 15.
     */
    private void changeDay() {
        int startIndex, lastIndex;
        int monthLastDay = DateUtils.getMonthLastDay(date.year, date.month);
        if (startDate.year == date.year && date.month == startDate.month) {
            startIndex = startDate.day - 1;
        } else {
            startIndex = 0;
        }
        
        if (endDate.year == date.year && date.month == endDate.month) {
            monthLastDay = endDate.day;
        }
        lastIndex = monthLastDay;
        days.clear();
        for (int i = startIndex; i < lastIndex; i++) {
            days.add((i + 1) + "日");
        }
        dayWheel.setItems(days, 0);
        date.day = startIndex + 1;
    }
    
    /**
     * Rebuilds the months for date.year, clipped to the start month in the start year and to the
     * end month in the end year, keeping date.month selected while it is still listed and falling
     * back to the first month otherwise. Example: a range starting in month 3 of date.year gives
     * start 3 and months from 3月; date.month 5 is found, so the wheel index is 5 − 3 = 2, while
     * date.month 1 is not listed, so the index is 0 and date.month becomes 3.
     */
    private void changeMonth() {
        int start, last;
        int yearLastMonth = DateUtils.getYearLastMonth(date.year);
        if (startDate.year == date.year) {
            start = startDate.month - 1;
        } else {
            start = 0;
        }
        if (endDate.year == date.year) {
            last = endDate.month;
        } else {
            last = yearLastMonth;
        }
        // Turns the 0-based start into the 1-based first month, which is also the default
        // selection.
        start++;
        months.clear();
        int selectMonth = start;
        for (int i = start - 1; i < last; i++) {
            months.add((i + 1) + "月");
            if (date != null && date.month == i + 1) {
                selectMonth = i + 1;
            }
        }
        monthWheel.setItems(months, selectMonth - start);
        date.month = selectMonth;
        // Days always follow the month, so the day resets to the first allowed day.
        changeDay();
    }
    
    /**
     * Stores the range and fills all three wheels from it, choosing date's year, month and day
     * where they fall inside it and the first entry otherwise; the fallbacks are not written back
     * into date. If either bound is null only a warning is logged, and the range and wheels stay
     * as they were.
     */
    private void setDateRange(Date startDate, Date endDate) {
        if (startDate != null && endDate != null) {
            int startIndex, lastIndex, selectYear;
            this.startDate = startDate;
            this.endDate = endDate;
            // The year falls back to the start year when date is null or its year lies outside the
            // range; the wheel index is the year minus the start year.
            selectYear = startDate.year;
            years.clear();
            //年
            for (int i = startDate.year; i <= endDate.year; i++) {
                years.add(i + "年");
                if (this.date != null && this.date.year == i) {
                    selectYear = i;
                }
                Log.w(TAG, "年 选择区间" + i + "年");
            }
            Log.w(TAG, "年 选择的" + selectYear + "年；索引：" + (selectYear - startDate.year));
            yearWheel.setItems(years, selectYear - startDate.year);
            
            //月
            int yearLastMonth = DateUtils.getYearLastMonth(selectYear);
            if (startDate.year == selectYear) {
                startIndex = startDate.month - 1;
            } else {
                startIndex = 0;
            }
            if (endDate.year == selectYear) {
                lastIndex = endDate.month;
            } else {
                lastIndex = yearLastMonth;
            }
            months.clear();
            // startIndex now holds the 1-based first month and, after the loop, the selected
            // month; firstMonth keeps the first so their difference is the wheel index.
            startIndex++;
            int firstMonth = startIndex;
            for (int i = startIndex - 1; i < lastIndex; i++) {
                months.add((i + 1) + "月");
                if (this.date != null && this.date.month == i + 1) {
                    startIndex = i + 1;
                }
                Log.w(TAG, "月 选择区间" + (i + 1) + "月");
            }
            Log.w(TAG, "月 选择的" + startIndex + "月；索引：" + (startIndex - firstMonth));
            monthWheel.setItems(months, startIndex - firstMonth);
            
            //日
            int selectMonth = startIndex;
            int monthLastDay = DateUtils.getMonthLastDay(selectYear, selectMonth);
            
            
            if (startDate.year == selectYear && selectMonth == startDate.month) {
                startIndex = startDate.day - 1;
            } else {
                startIndex = 0;
            }
            if (endDate.year == selectYear && selectMonth == endDate.month) {
                lastIndex = endDate.day;
            } else {
                lastIndex = monthLastDay;
            }
            days.clear();
            int firstDayIndex = startIndex;
            for (int i = startIndex; i < lastIndex; i++) {
                days.add((i + 1) + "日");
                if (this.date != null && this.date.day == i + 1) {
                    startIndex = i + 1;
                }
                Log.w(TAG, "日 选择区间" + (i + 1) + "日");
            }
            Log.w(TAG, "日 选择的" + startIndex + "日；索引：" + (startIndex - firstDayIndex));
            // startIndex becomes the matching day number, one more than its 0-based offset, hence
            // the extra −1: with days from 15 (firstDayIndex 14) and date.day 20, the index is 20
            // − 14 − 1 = 5, the position of 20日. With no match startIndex stays 14, giving −1,
            // which Math.max turns into 0.
            dayWheel.setItems(days, Math.max(0, startIndex - firstDayIndex - 1));
        } else {
            Log.w(TAG, "置起始和终止时间 错误");
        }
    }
    
    public void setDate(Date date, Date startDate, Date endDate) {
        // Copies the given date so the wheel listeners change this popup's own object, not the
        // caller's.
        this.date = date == null ? null : new Date(date.year, date.month, date.day);
        setDateRange(startDate, endDate);
    }
    
    public void setDate(Date date) {
        // Keeps whatever range is currently stored, the field defaults unless the three-argument
        // form set another.
        this.date = date == null ? null : new Date(date.year, date.month, date.day);
        setDateRange(startDate, endDate);
    }
    
    private Date getSelectedDate() {
        return date;
    }
    
    /**
     * Gives every wheel the same look as the single-wheel popup; the array is checked, but each
     * wheel in it must be non-null.
     */
    private void initWheel(WheelView... wheelViews) {
        if (wheelViews != null && wheelViews.length > 0) {
            for (WheelView wheelView : wheelViews) {
                wheelView.setVisibleItemCount(7);
                wheelView.setOffset(3);
                wheelView.setTextSize(17);
                wheelView.setCycleDisable(true);
                wheelView.setGravity(Gravity.CENTER);

                WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
                dividerConfig.setRatio(0.0f);

                wheelView.setDividerConfig(dividerConfig);
                wheelView.setUseWeight(true);
                wheelView.setDividerColor(ResourceUtils.getColorById(R.color.color_divider_picker));

                wheelView.setTextColor(ResourceUtils.getColorById(R.color.color_normal_picker), ResourceUtils.getColorById(R.color.color_focus_picker));
            }
        }
    }
    
    private Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so one is added to match the 1-based months used here.
        Date date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return date;
    }
    
    
    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.popu_window_date_select, null, false);
    }
    
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
    
    public interface OnConfirmListener {
        void onConfirm(Date date);
    }
    
    /**
     * 日期实体类
     */
    public static class Date {
        
        /**
         * Package-visible so the popup's listeners write them directly; month is 1-based.
         */
        int year, month, day;
        
        /**
         * @param year  年
         * @param month 月
         * @param day   日
         */
        public Date(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
        
        public int getYear() {
            return year;
        }
        
        public int getMonth() {
            return month;
        }
        
        public int getDay() {
            return day;
        }
        
        @Override
        public String toString() {
            return "Date{" +
                    "year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    '}';
        }
        
        /**
         * Pads month and day below 10 with a leading zero, so month 3 and day 7 print as 03 and
         * 07, giving year-MM-dd.
         */
        public String formatDate() {
            return new StringBuilder()
                    .append(getYear())
                    .append("-")
                    .append(getMonth() < 10 ? "0" + getMonth() : getMonth())
                    .append("-")
                    .append(getDay() < 10 ? "0" + getDay() : getDay())
                    .toString();
        }
    }
    
}
