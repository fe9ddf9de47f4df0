/*
 * Formats the current date and time as strings for the diary and schedule screens. The
 * pattern-based getters build a fresh Date on each call, so they always read the clock at call
 * time. getWeek and getYear instead read the calendar field, which is fixed when the object is
 * constructed, so an instance kept past midnight keeps reporting its creation day and year.
 * getTmrDate shifts its own private Calendar and leaves that field untouched.
 */
package com.lornelia.theday.Utils;

import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @describe 获取系统时间类型的对象
 */

public class GetTimeUtils {
    /**
     * Captured once at construction; only getWeek and getYear read it, so create a new instance
     * whenever the current weekday or year is needed.
     */
    Calendar calendar = Calendar.getInstance();

    //获取具体时间
    public String getDetailTime() {
        // Zero-padded 24-hour timestamp down to the second; the adapters match stored rows against
        // this detailTime value when updating or deleting.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    //获取当前时间(表示到月份上)
    public String getMonth() {
        // Month and day only, zero-padded, with a dot between them and no year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd");
        return formatter.format(new Date());
    }

    //获取当前时间(表示到周)
    public String getWeek() {
        String week = "";
        // All seven DAY_OF_WEEK values have a case, so week is always replaced by a localized
        // string resource and the empty initial value is never returned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = MyApplication.getContext().getResources().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                week = MyApplication.getContext().getResources().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week = MyApplication.getContext().getResources().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week = MyApplication.getContext().getResources().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week = MyApplication.getContext().getResources().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week = MyApplication.getContext().getResources().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week = MyApplication.getContext().getResources().getString(R.string.saturday);
                break;
        }
        return week;
    }

    //获取当前年份
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    //获取当前日期，精确到天
    public String getCurDate() {
        // Same day-level pattern as getTmrDate, so the two results can be compared as plain
        // strings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }

    /*
    * 获取明天的日期
    * */
    public String getTmrDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // A local Calendar shadows the field so that adding a day here does not shift what getWeek
        // and getYear report; add on DATE rolls over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return formatter.format(calendar.getTime());
    }


}
