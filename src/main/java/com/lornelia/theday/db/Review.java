/*
 * Holds one reviewed event as a LitePal model, with plain getters and setters and no checks on any
 * value. The past-reviews list reads all of its fields and sorts by detailTime.
 */
package com.lornelia.theday.db;

import org.litepal.crud.DataSupport;

/**
 * One event of a day with an optional idea about it. Stored with LitePal, a column a field.
 */
public class Review extends DataSupport {

    private String event;
    /**
     * An empty idea is stored as it is; the past list then hides the idea line for that row.
     */
    private String idea;
    private String month;
    private String week;
    /**
     * An int here, while Schedule keeps year as a String.
     */
    private int year;
    private String curDate;
    /**
     * The sort key for the past list, compared as text, as in "2026-12-14 08:00:00".
     */
    private String detailTime;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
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
}
