/*
 * Holds one past review's event and idea together with the date parts it belongs to, all fixed at
 * construction and read through getters.
 */
package com.lornelia.theday.Moudle;

public class YoreReview {

    private String event;
    private String idea;
    private String month;
    private String week;
    private int year;
    private String curDate;

    /**
     * Event, idea, month, week and curDate are all Strings in this order, so a swapped argument
     * compiles silently.
     */
    public YoreReview(String event, String idea, String month, String week, int year, String curDate){
        this.event = event;
        this.idea = idea;
        this.month = month;
        this.week = week;
        this.year = year;
        this.curDate = curDate;
    }

    public String getEvent() {
        return event;
    }

    public String getIdea() {
        return idea;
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

    public String getCurDate(){
        return curDate;
    }

}
