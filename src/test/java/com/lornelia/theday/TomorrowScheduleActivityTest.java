/*
 * Robolectric tests of the tomorrow-plan screen. open reaches the screen through the schedule
 * tab's menu and builds the activity from the intent that MainActivity started. addPlan types a
 * plan and presses save, and storedFor reads a day's Schedule rows by curDate. Each test idles the
 * main looper after any action that posts work.
 */
package com.lornelia.theday;

import static com.lornelia.theday.TestSupport.confirmDialog;
import static com.lornelia.theday.TestSupport.idle;
import static com.lornelia.theday.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.db.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TomorrowScheduleActivityTest {

    /** Opens the screen as the schedule tab's "tomorrow" menu item does. */
    private TomorrowScheduleActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((Toolbar) main.findViewById(R.id.tb_toolbar)).getMenu().performIdentifierAction(R.id.schedule_menu_tomorrow, 0);
        TomorrowScheduleActivity activity = Robolectric.buildActivity(TomorrowScheduleActivity.class,
                nextStarted(main, TomorrowScheduleActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static void addPlan(TomorrowScheduleActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.et_schedule_tomorrowPlan)).setText(text);
        View save = activity.findViewById(R.id.bt_schedule_saveTomorrowPlan);
        // Save has to be showing while text is entered; after saving it is expected to be GONE.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        idle();
    }

    private static List<Schedule> storedFor(String curDate) {
        return DataSupport.where("curDate=?", curDate).find(Schedule.class);
    }

    @Test
    public void addedPlanIsDatedTomorrowAndListedHereOnly() {
        TomorrowScheduleActivity activity = open();
        addPlan(activity, "Swim");

        GetTimeUtils time = new GetTimeUtils();
        // The plan must be stored under tomorrow's curDate, and today's date must hold none.
        List<Schedule> plans = storedFor(time.getTmrDate());
        assertEquals(1, plans.size());
        assertEquals("Swim", plans.get(0).getPlan());
        // A new plan starts unfinished, with progress 0.
        assertEquals(0, plans.get(0).getProgress());
        // detailTime also begins with tomorrow's date, not today's.
        assertTrue(plans.get(0).getDetailTime().startsWith(time.getTmrDate()));
        assertTrue(storedFor(time.getCurDate()).isEmpty());
        RecyclerView list = activity.findViewById(R.id.rv_schedule_tomorrowList);
        assertEquals("Swim", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_schedule_tomorrowPlanText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_schedule_saveTomorrowPlan).getVisibility());
    }

    @Test
    public void longPressAndConfirmDeletesThePlanAndReloadsTheList() {
        TomorrowScheduleActivity activity = open();
        addPlan(activity, "Swim");
        RecyclerView list = activity.findViewById(R.id.rv_schedule_tomorrowList);

        // The long press opens the dialog. confirmDialog presses its positive button and idles so
        // that the broadcast is delivered.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirmDialog();

        assertTrue(storedFor(new GetTimeUtils().getTmrDate()).isEmpty());
        // The adapter never removes rows itself, so a count of 0 shows that the screen reloaded
        // the list on the broadcast.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void backArrowClosesTheScreen() {
        TomorrowScheduleActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.tb_toolbar);
        // The navigation arrow is the toolbar's ImageButton child and has no id of its own, so
        // each ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
