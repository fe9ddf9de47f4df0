/*
 * Holds the text, progress value and detail time of one plan for today, set once in the
 * constructor and exposed only through getters.
 */
package com.lornelia.theday.Moudle;

public class TodayPlan {

    private String mPlan;
    private int mProgress;
    private String mDetailTime;

    public TodayPlan(String plan, int progress, String detailTime){
        mPlan = plan;
        mProgress = progress;
        mDetailTime = detailTime;
    }

    public String getmPlan() {
        return mPlan;
    }

    public int getmProgress() {
        return mProgress;
    }

    public String getmDetailTime() {
        return mDetailTime;
    }
}
