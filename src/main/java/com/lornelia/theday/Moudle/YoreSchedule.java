/*
 * Holds one past plan with its month, weekday, year and progress, set once in the constructor and
 * exposed only through getters.
 */
package com.lornelia.theday.Moudle;

public class YoreSchedule {
    private String mPlan;
    private String mMonth;
    private String mWeek;
    /**
     * Year is kept as text here, while TodayDairy and YoreReview hold it as an int.
     */
    private String mYear;
    private int mProgress;

    public YoreSchedule(String plan, String month, String week, String year, int progress){
        mPlan = plan;
        mMonth = month;
        mWeek = week;
        mYear = year;
        mProgress = progress;
    }

    public String getmPlan() {
        return mPlan;
    }

    public String getmMonth() {
        return mMonth;
    }

    public String getmWeek() {
        return mWeek;
    }

    public String getmYear() {
        return mYear;
    }

    public int getmProgress() {
        return mProgress;
    }
}
