/*
 * Holds one review's event, idea and detail time, set once in the constructor and exposed only
 * through getters, with no setters.
 */
package com.lornelia.theday.Moudle;

public class TodayReview {

    private String mEvent;
    private String mIdea;
    private String mDetailTime;

    public TodayReview(String event, String idea, String detailTime){
        mEvent = event;
        mIdea = idea;
        mDetailTime = detailTime;
    }

    public String getmEvent() {
        return mEvent;
    }

    public String getmIdea() {
        return mIdea;
    }

    public String getmDetailTime() {
        return mDetailTime;
    }
}
