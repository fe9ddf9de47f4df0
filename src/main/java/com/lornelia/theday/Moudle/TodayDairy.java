/*
 * Holds one diary entry's month, weekday, year, text, performance score and two time strings, all
 * set once through the constructor and read only through getters, with no setters.
 */
package com.lornelia.theday.Moudle;

public class TodayDairy {

    private String month;
    private String week;
    private int year;
    private String dairyContent;
    private int performance;
    private String curDate;
    private String detailTime;


    /**
     * Four of the String arguments sit side by side, so swapping month, week, curDate or
     * detailTime still compiles but stores the wrong values.
     */
    public TodayDairy(String month, String week, int year, String dairyContent, int performance, String curDate, String detailTime){
        this.month = month;
        this.week = week;
        this.year = year;
        this.dairyContent = dairyContent;
        this.performance = performance;
        this.curDate = curDate;
        this.detailTime = detailTime;
    }

    public String getMonth() {
        return month;
    }

    public String getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public String getDairyContent() {
        return dairyContent;
    }

    public int getPerformance() {
        return performance;
    }

    public String getCurDate(){
        return curDate;
    }

    public String getDetailTime() {
        return detailTime;
    }
}
