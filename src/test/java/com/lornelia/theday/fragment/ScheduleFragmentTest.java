/*
 * Robolectric tests of today's schedule list in MainActivity. launch() builds the activity and
 * finds the RecyclerView, and seedPlan() writes Schedule rows straight to the database. Seeding
 * therefore has to happen before launch for the activity to load those rows. Plans are added
 * through the edit field and save button. The tests check the stored rows for today, the first
 * row's finished/listed counter, and finishing, editing and giving up a plan. They also cover
 * restoring a scrolled list, filtering to today's date, and the toolbar menu.
 */
package com.lornelia.theday.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lornelia.theday.TestSupport.answerDialog;
import static com.lornelia.theday.TestSupport.confirmDialog;
import static com.lornelia.theday.TestSupport.idle;
import static com.lornelia.theday.TestSupport.nextStarted;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.theday.MainActivity;
import com.lornelia.theday.R;
import com.lornelia.theday.ScheduleYoreActivity;
import com.lornelia.theday.TomorrowScheduleActivity;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.db.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    private MainActivity activity;
    private RecyclerView list;

    private void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        list = activity.findViewById(R.id.rv_schedule_todayList);
    }

    /** Stores a plan of the given day from earlier on, so that its detailTime differs from a new one's. */
    private static void seedPlan(String text, String curDate) {
        Schedule schedule = new Schedule();
        schedule.setPlan(text);
        schedule.setCurDate(curDate);
        schedule.setDetailTime(curDate + " 00:00:00");
        // Inserts a new row; with the seeded plan first, a plan added later through the UI sits at
        // position 1.
        schedule.save();
    }

    private static String today() {
        return new GetTimeUtils().getCurDate();
    }

    private void addPlan(String text) {
        EditText edit = activity.findViewById(R.id.et_schedule_todayPlan);
        Button save = activity.findViewById(R.id.bt_schedule_saveTodayPlan);
        edit.setText(text);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        idle();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<Schedule> stored() {
        return DataSupport.where("curDate=?", today()).find(Schedule.class);
    }

    @Test
    public void addPlanStoresItForTodayAndListsIt() {
        launch();
        addPlan("Run");

        List<Schedule> plans = stored();
        assertEquals(1, plans.size());
        assertEquals("Run", plans.get(0).getPlan());
        // A new plan starts with progress 0, which the later tests treat as open.
        assertEquals(0, plans.get(0).getProgress());
        assertEquals("Run", ((TextView) row(0).findViewById(R.id.tv_schedule_todayPlanText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_schedule_saveTodayPlan).getVisibility());
    }

    private String progressText() {
        return ((TextView) row(0).findViewById(R.id.tv_schedule_progress)).getText().toString();
    }

    @Test
    public void firstRowCountsFinishedOverListedPlansOfToday() {
        seedPlan("Run", today());
        launch();
        addPlan("Read");

        // Counter example: the seeded "Run" plus the added "Read" gives 2 listed plans, neither
        // finished, so "0/2". The counter is read from row 0 only.
        assertEquals(activity.getString(R.string.schedule_item_finishprogress) + "0/2", progressText());
    }

    @Test
    public void finishingAPlanTurnsItsRowBlueAndMovesTheCounter() {
        seedPlan("Run", today());
        launch();
        addPlan("Read");

        // Row 1 is "Read"; the finish button with the 2 suffix sits in rows after the first.
        row(1).findViewById(R.id.bt_schedule_finishPlan2).performClick();
        idle();

        View finished = row(1).findViewById(R.id.ll_schedule_otherPlan_itemColor);
        assertEquals(ContextCompat.getColor(activity, R.color.colorBackgroundBule),
                ((ColorDrawable) finished.getBackground()).getColor());
        // Once a plan is finished, its row hides the part holding the edit and finish controls.
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_schedule_otherPlan).getVisibility());
        // One of the two plans is now finished, so the counter reads "1/2".
        assertEquals(activity.getString(R.string.schedule_item_finishprogress) + "1/2", progressText());
        // Only the finished plan changes, and only its progress.
        List<Schedule> plans = stored();
        // Plans are read by index in the order the query returns the stored rows: seeded "Run",
        // then "Read".
        assertEquals("Run", plans.get(0).getPlan());
        assertEquals(0, plans.get(0).getProgress());
        assertEquals("Read", plans.get(1).getPlan());
        assertEquals(1, plans.get(1).getProgress());
        // The row's holder showed the open plan before, yet a finished plan opens no edit dialog.
        row(1).findViewById(R.id.tv_schedule_todayPlanText2).performClick();
        // A null latest dialog means no dialog opened in this test at all, which holds because no
        // earlier step here shows one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aListRestoredScrolledPastItsFirstRowStillShowsItsRows() {
        // Thirty rows make the list longer than the screen, so scrolling to 29 leaves row 0 out of
        // layout.
        for (int i = 0; i < 30; i++) {
            seedPlan("Plan " + i, today());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        ((RecyclerView) activity.findViewById(R.id.rv_schedule_todayList)).scrollToPosition(29);
        idle();

        // Recreating the activity rebuilds the list from saved state; the list must come back at
        // the scrolled position and still bind its rows.
        activity = controller.recreate().get();
        idle();
        list = activity.findViewById(R.id.rv_schedule_todayList);

        // Row 0 is off screen after the restore, while row 29 shows the text seeded with i = 29.
        assertNull(list.findViewHolderForAdapterPosition(0));
        assertEquals("Plan 29", ((TextView) row(29).findViewById(R.id.tv_schedule_todayPlanText2)).getText().toString());
    }

    @Test
    public void editingAnOpenPlanSavesTheNewTextOnly() {
        seedPlan("Run", today());
        launch();
        addPlan("Read");

        row(1).findViewById(R.id.tv_schedule_todayPlanText2).performClick();
        // The edit dialog opens filled with the plan's current text.
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.et_alertDialog_planContent);
        assertEquals("Read", text.getText().toString());
        text.setText("Read a book");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alertDialog_finished_edit).performClick();
        idle();

        List<Schedule> plans = stored();
        assertEquals("Run", plans.get(0).getPlan());
        assertEquals("Read a book", plans.get(1).getPlan());
        // The edit changes only the text, so the plan is still open with progress 0.
        assertEquals(0, plans.get(1).getProgress());
        assertEquals("Read a book", ((TextView) row(1).findViewById(R.id.tv_schedule_todayPlanText2)).getText().toString());
    }

    @Test
    public void givingUpAPlanDeletesItOnlyWhenConfirmed() {
        launch();
        addPlan("Run");

        row(0).findViewById(R.id.bt_schedule_deletePlan).performClick();
        // Answering the negative button must keep the plan stored; only the confirmed second
        // attempt deletes it.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, stored().size());

        row(0).findViewById(R.id.bt_schedule_deletePlan).performClick();
        confirmDialog();
        assertTrue(stored().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void onlyTodaysPlansAreListed() {
        // A plan dated a day other than today is stored but must not be listed, so the counter
        // reads "0/1".
        seedPlan("Yesterday's plan", "2000-01-01");
        launch();
        addPlan("Run");

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.schedule_item_finishprogress) + "0/1", progressText());
    }

    @Test
    public void menuOpensTomorrowAndPastPlans() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.tb_toolbar);

        // Each menu item must start its own activity, checked in the order the items are invoked.
        toolbar.getMenu().performIdentifierAction(R.id.schedule_menu_tomorrow, 0);
        nextStarted(activity, TomorrowScheduleActivity.class);
        toolbar.getMenu().performIdentifierAction(R.id.schedule_menu_list, 0);
        nextStarted(activity, ScheduleYoreActivity.class);
    }
}
