/*
 * Holds one plan as a LitePal model. curDate is what tells tomorrow's rows apart from today's. It
 * has plain setters and no checks, and curDate can be written but has no getter here.
 */
package com.lornelia.theday.db;

import org.litepal.crud.DataSupport;

/**
 * One plan, for today or tomorrow; progress 1 means finished. Stored with LitePal, a column a field.
 */
public class Schedule extends DataSupport {

    private String plan;
    /**
     * Queries such as where("curDate=?") use this column to pick out one day's plans.
     */
    private String curDate;
    /**
     * The tomorrow list deletes by this value, so every plan that shares it is removed together.
     */
    private String detailTime;
    private String month;
    private String week;
    /**
     * A String here, while Review and Dairy keep year as an int.
     */
    private String year;
    /**
     * 0, the int default, counts as not finished.
     */
    private int progress;

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
