/*
 * Holds one plan row for tomorrow; TomorrowScheduleActivity builds these from each stored
 * Schedule's plan text and detail time.
 */
package com.lornelia.theday.Moudle;

public class TomorrowPlan {

    private String tmrPlanText;
    private String tmrDetailTime;

    public TomorrowPlan(String tmrPlanText, String tmrDetailTime){
        this.tmrPlanText = tmrPlanText;
        this.tmrDetailTime = tmrDetailTime;
    }

    public String getTmrPlanText() {
        return tmrPlanText;
    }

    public String getTmrDetailTime() {
        return tmrDetailTime;
    }
}
