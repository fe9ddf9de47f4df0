/*
 * Robolectric tests of the two past-list screens. They seed rows straight into LitePal and open
 * each screen from its tab's toolbar menu. Then they check the newest-first order and that a date
 * header is visible only on the first row of each day. For plans they check the card colour for
 * finished and unfinished rows; for reviews they check that an empty idea is hidden.
 */
package com.lornelia.theday;

import static com.lornelia.theday.TestSupport.idle;
import static com.lornelia.theday.TestSupport.nextStarted;
import static com.lornelia.theday.TestSupport.page;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lornelia.theday.db.Review;
import com.lornelia.theday.db.Schedule;
import com.lornelia.theday.fragment.ReviewFragment;
import com.lornelia.theday.fragment.ScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoreActivitiesTest {

    /** Opens a past list from the given tab's "list" menu item, as a user would. */
    private static <T extends Activity> T openFromMenu(int tab, Class<? extends Fragment> fragment,
                                                       int menuItem, Class<T> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        Toolbar toolbar = page(main, tab, fragment).findViewById(R.id.tb_toolbar);
        toolbar.getMenu().performIdentifierAction(menuItem, 0);
        // nextStarted first checks that the recorded intent targets the expected screen.
        T activity = Robolectric.buildActivity(screen, nextStarted(main, screen)).setup().get();
        idle();
        return activity;
    }

    private static View row(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call then throws NullPointerException.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * No curDate is set, because the past plan list does not read it.
     */
    private static void seedPlan(String plan, String month, String detailTime, int progress) {
        Schedule schedule = new Schedule();
        schedule.setPlan(plan);
        schedule.setMonth(month);
        schedule.setWeek("Monday");
        schedule.setYear("2026");
        schedule.setDetailTime(detailTime);
        schedule.setProgress(progress);
        schedule.save();
    }

    private static void seedReview(String event, String idea, String curDate, String detailTime) {
        Review review = new Review();
        review.setEvent(event);
        review.setIdea(idea);
        // "2026-12-14".substring(5) is "12-14", and replacing '-' gives the month "12.14".
        review.setMonth(curDate.substring(5).replace('-', '.'));
        review.setWeek("Monday");
        review.setYear(2026);
        review.setCurDate(curDate);
        review.setDetailTime(detailTime);
        review.save();
    }

    @Test
    public void pastPlansAreNewestFirstWithOneDateHeaderPerDay() {
        // Sorted by detailTime descending, the rows come out as New (12-15 08:00), Finished (12-14
        // 09:00), Old (12-14 08:00).
        seedPlan("Old", "12.14", "2026-12-14 08:00:00", 0);
        seedPlan("Finished", "12.14", "2026-12-14 09:00:00", 1);
        seedPlan("New", "12.15", "2026-12-15 08:00:00", 0);
        Activity activity = openFromMenu(0, ScheduleFragment.class, R.id.schedule_menu_list, ScheduleYoreActivity.class);
        int list = R.id.rv_schedule_yoreList;

        assertEquals("New", text(row(activity, list, 0), R.id.tv_schedule_yore_planText));
        assertEquals("12.15", text(row(activity, list, 0), R.id.tv_schedule_yore_month));
        assertEquals("Finished", text(row(activity, list, 1), R.id.tv_schedule_yore_planText));
        // Row 1 starts a new day after 12.15, so its header shows.
        assertEquals(View.VISIBLE, row(activity, list, 1).findViewById(R.id.tv_schedule_yore_month).getVisibility());
        assertEquals("12.14", text(row(activity, list, 1), R.id.tv_schedule_yore_month));
        assertEquals("Old", text(row(activity, list, 2), R.id.tv_schedule_yore_planText));
        // Row 2 is on the same day as row 1. Its header is INVISIBLE, not GONE, so the row keeps
        // the header's space.
        assertEquals(View.INVISIBLE, row(activity, list, 2).findViewById(R.id.tv_schedule_yore_month).getVisibility());
        // Row 1 has progress 1, so its card is blue; row 2 has progress 0, so its card is white.
        int blue = ContextCompat.getColor(activity, R.color.colorBackgroundBule);
        assertEquals(blue, ((CardView) row(activity, list, 1).findViewById(R.id.cv_yore_schedule)).getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorToolbarTextWhite),
                ((CardView) row(activity, list, 2).findViewById(R.id.cv_yore_schedule)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void pastReviewsAreNewestFirstWithOneDateHeaderPerDayAndNoEmptyIdea() {
        seedReview("Met Ann", "Nice", "2026-12-14", "2026-12-14 08:00:00");
        // Sorted descending, the order is Exam, Rain, Met Ann; Rain's empty idea must leave its
        // thought line GONE.
        seedReview("Rain", "", "2026-12-14", "2026-12-14 09:00:00");
        seedReview("Exam", "Went well", "2026-12-15", "2026-12-15 08:00:00");
        // The review tab is page 1, and its list menu item has a different id from the schedule
        // tab's.
        Activity activity = openFromMenu(1, ReviewFragment.class, R.id.toolbar_menu_list, ReviewYoreActivity.class);
        int list = R.id.rv_review_yoreList;

        assertEquals("Exam", text(row(activity, list, 0), R.id.tv_review_yore_eventContent));
        assertEquals("12.15", text(row(activity, list, 0), R.id.tv_review_yore_month));
        assertEquals("Rain", text(row(activity, list, 1), R.id.tv_review_yore_eventContent));
        assertEquals(View.VISIBLE, row(activity, list, 1).findViewById(R.id.tv_review_yore_month).getVisibility());
        assertEquals(View.GONE, row(activity, list, 1).findViewById(R.id.tv_review_yore_eventThought).getVisibility());
        assertEquals("Met Ann", text(row(activity, list, 2), R.id.tv_review_yore_eventContent));
        assertEquals(View.INVISIBLE, row(activity, list, 2).findViewById(R.id.tv_review_yore_month).getVisibility());
        assertEquals("Nice", text(row(activity, list, 2), R.id.tv_review_yore_eventThought));
    }
}
