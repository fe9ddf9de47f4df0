/*
 * Holds one diary entry as a LitePal model, so save, find and the delete helpers work on it
 * directly. It has plain getters and setters only. Nothing is checked, so any string or number is
 * stored as given, including a performance other than 1 or 2.
 */
package com.lornelia.theday.db;

import org.litepal.crud.DataSupport;

/**
 * One diary entry; performance 1 is thumbs up, 2 thumbs down. Stored with LitePal, a column a field.
 */
public class Dairy extends DataSupport {

    private String month;
    private String week;
    private int year;
    /**
     * The day alone, as in "2026-12-14"; the tests derive month from it as "12.14".
     */
    private String curDate;
    /**
     * The lists sort on this value as text, so it must be written in a fixed-width form such as
     * "2026-12-14 08:00:00" to sort in time order.
     */
    private String detailTime;
    private String dairyContent;
    /**
     * 0 is the int default and is left when no rating is set.
     */
    private int performance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getDairyContent() {
        return dairyContent;
    }

    public void setDairyContent(String dairyContent) {
        this.dairyContent = dairyContent;
    }

    public int getPerformance() {
        return performance;
    }

    public void setPerformance(int performance) {
        this.performance = performance;
    }
}
