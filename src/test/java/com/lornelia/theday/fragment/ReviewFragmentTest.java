/*
 * Robolectric tests of the review tab in MainActivity. Each test starts a fresh activity and
 * selects page 1 before using the tab, then adds a review through addReview, which types into the
 * event and thought fields and clicks save. The tests check both the Review rows stored under
 * today's curDate and the rows the RecyclerView shows. They also cover which views hide for empty
 * text, deleting a review by long press, and the toolbar menu.
 */
package com.lornelia.theday.fragment;

import static com.lornelia.theday.TestSupport.confirmDialog;
import static com.lornelia.theday.TestSupport.idle;
import static com.lornelia.theday.TestSupport.nextStarted;
import static com.lornelia.theday.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lornelia.theday.MainActivity;
import com.lornelia.theday.R;
import com.lornelia.theday.ReviewYoreActivity;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.db.Review;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewFragmentTest {

    private MainActivity activity;
    private View tab;
    private RecyclerView list;

    @Before
    public void openReviewTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Page index 1 is the review tab; every view lookup in the tests goes through this tab
        // view, so list must be found after it.
        tab = page(activity, 1, ReviewFragment.class);
        list = tab.findViewById(R.id.rv_review_eventList);
    }

    private void addReview(String event, String idea) {
        ((TextView) tab.findViewById(R.id.et_review_event)).setText(event);
        ((TextView) tab.findViewById(R.id.et_review_thought)).setText(idea);
        View save = tab.findViewById(R.id.bt_review_saveTodayReview);
        // Checking visibility first makes a test fail here if non-empty text did not bring the
        // save button back, rather than later on the stored rows.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Lets posted work finish so the list and database are settled before any assertion reads
        // them.
        idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // only works for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Review> stored() {
        // Uses the same GetTimeUtils date string the tests expect the app to save reviews under,
        // so only today's reviews are counted.
        return DataSupport.where("curDate=?", new GetTimeUtils().getCurDate()).find(Review.class);
    }

    @Test
    public void addedReviewIsStoredForTodayAndListed() {
        addReview("Met Ann", "Nice talk");

        List<Review> reviews = stored();
        assertEquals(1, reviews.size());
        assertEquals("Met Ann", reviews.get(0).getEvent());
        assertEquals("Nice talk", reviews.get(0).getIdea());
        assertEquals("Met Ann", ((TextView) row(0).findViewById(R.id.tv_review_eventContent)).getText().toString());
        assertEquals("Nice talk", ((TextView) row(0).findViewById(R.id.tv_review_eventThought)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.bt_review_saveTodayReview).getVisibility());
    }

    @Test
    public void emptyIdeaIsHiddenAndEmptyEventHidesSave() {
        addReview("Rain", "");
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_review_eventThought).getVisibility());

        TextView event = tab.findViewById(R.id.et_review_event);
        // Setting "Sun" and then "" takes the field from non-empty to empty, so the hiding path
        // runs rather than the tab's starting state.
        event.setText("Sun");
        event.setText("");
        assertEquals(View.GONE, tab.findViewById(R.id.bt_review_saveTodayReview).getVisibility());
    }

    @Test
    public void longPressAndConfirmDeletesTheReview() {
        addReview("Met Ann", "");

        row(0).performLongClick();
        // The long press is expected to open a confirmation dialog; the review is gone only after
        // it is confirmed.
        confirmDialog();

        assertTrue(stored().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void menuOpensPastReviews() {
        ((Toolbar) tab.findViewById(R.id.tb_toolbar)).getMenu().performIdentifierAction(R.id.toolbar_menu_list, 0);
        nextStarted(activity, ReviewYoreActivity.class);
    }
}
