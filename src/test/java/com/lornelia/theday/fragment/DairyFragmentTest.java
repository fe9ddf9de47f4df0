/*
 * Robolectric tests of the diary tab, page 2 of the main screen. openDiaryTab must run first in
 * each test, since it sets the tab and list fields that the helpers read. Rows are seeded straight
 * into LitePal or entered through the edit card. The tests check storage, rating icons, date
 * headers, and single or full deletion after a confirm dialog. drawableOf names the drawable
 * resource that an ImageView was loaded from.
 */
package com.lornelia.theday.fragment;

import static com.lornelia.theday.TestSupport.confirmDialog;
import static com.lornelia.theday.TestSupport.idle;
import static com.lornelia.theday.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.theday.MainActivity;
import com.lornelia.theday.R;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.db.Dairy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DairyFragmentTest {

    private View tab;
    private RecyclerView list;

    private void openDiaryTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        tab = page(activity, 2, DairyFragment.class);
        list = tab.findViewById(R.id.rv_dairy_list);
    }

    /**
     * Runs the item as a tap would, then idles so that the posted work finishes.
     */
    private void menu(int item) {
        ((Toolbar) tab.findViewById(R.id.tb_toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int drawableOf(View view, int id) {
        // getCreatedFromResId gives the resource id that the drawable was made from, so rating
        // icons can be compared by resource.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void seed(String content, String curDate, String detailTime, int performance) {
        Dairy dairy = new Dairy();
        // "2026-12-14" becomes "12.14", the form the list shows as its date header.
        dairy.setMonth(curDate.substring(5).replace('-', '.'));
        dairy.setWeek("Monday");
        dairy.setYear(2026);
        dairy.setCurDate(curDate);
        dairy.setDetailTime(detailTime);
        dairy.setDairyContent(content);
        dairy.setPerformance(performance);
        dairy.save();
    }

    @Test
    public void editMenuShowsTheCardAndHidesItAgain() {
        openDiaryTab();
        View card = tab.findViewById(R.id.cv_dairy_editDairy);
        // The edit card starts hidden; the same menu item shows it and then hides it again.
        assertEquals(View.GONE, card.getVisibility());

        menu(R.id.toolbar_menu_edit_dairy);
        assertEquals(View.VISIBLE, card.getVisibility());
        menu(R.id.toolbar_menu_edit_dairy);
        // Hiding runs as delayed main-looper work, so the clock is moved on 800 ms instead of only
        // idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void savedEntryKeepsItsRatingAndResetsTheCard() {
        openDiaryTab();
        menu(R.id.toolbar_menu_edit_dairy);
        ((TextView) tab.findViewById(R.id.et_dairy_editDairy)).setText("A good day");
        tab.findViewById(R.id.iv_dairy_thump_up).performClick();
        // Thumbs up shows like_select and gives the entry performance 1.
        assertEquals(R.drawable.like_select, drawableOf(tab, R.id.iv_dairy_thump_up));
        tab.findViewById(R.id.bt_dairy_saveDairy).performClick();
        idle();

        List<Dairy> stored = DataSupport.order("detailTime desc").find(Dairy.class);
        assertEquals(1, stored.size());
        assertEquals("A good day", stored.get(0).getDairyContent());
        assertEquals(1, stored.get(0).getPerformance());
        assertEquals(new GetTimeUtils().getCurDate(), stored.get(0).getCurDate());
        // After a save the card is hidden and the thumb returns to like_nor, so the next entry
        // starts with no rating.
        assertEquals(View.GONE, tab.findViewById(R.id.cv_dairy_editDairy).getVisibility());
        assertEquals(R.drawable.like_nor, drawableOf(tab, R.id.iv_dairy_thump_up));
        // The new row shows like_select, the icon for performance 1.
        assertEquals(R.drawable.like_select, drawableOf(row(0), R.id.iv_dairy_performance));
    }

    @Test
    public void savingWithoutARatingWarnsAndStoresNothing() {
        openDiaryTab();
        menu(R.id.toolbar_menu_edit_dairy);
        ((TextView) tab.findViewById(R.id.et_dairy_editDairy)).setText("No rating");
        tab.findViewById(R.id.bt_dairy_saveDairy).performClick();
        idle();

        // With no rating, saving shows dairy_toast_text and writes nothing.
        assertEquals(tab.getContext().getString(R.string.dairy_toast_text), ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.order("detailTime desc").find(Dairy.class).isEmpty());
    }

    @Test
    public void listIsNewestFirstWithOneDateHeaderPerDayAndItsMood() {
        // Sorted by detailTime descending, the rows are Newest (12-15), Later (12-14 21:00), Older
        // (12-14 08:00).
        seed("Older", "2026-12-14", "2026-12-14 08:00:00", 1);
        seed("Later", "2026-12-14", "2026-12-14 21:00:00", 2);
        seed("Newest", "2026-12-15", "2026-12-15 08:00:00", 1);
        openDiaryTab();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("12.15", ((TextView) row(0).findViewById(R.id.tv_dairy_month)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_dairy_month).getVisibility());
        assertEquals("12.14", ((TextView) row(1).findViewById(R.id.tv_dairy_month)).getText().toString());
        // Later has performance 2, so its row shows dislike_select.
        assertEquals(R.drawable.dislike_select, drawableOf(row(1), R.id.iv_dairy_performance));
        // Older shares Later's day, so its header is INVISIBLE and keeps its space.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.tv_dairy_month).getVisibility());
        assertEquals(R.drawable.like_select, drawableOf(row(2), R.id.iv_dairy_performance));
        // The entry text sits in the view with id expandable_text.
        assertEquals("Older", ((TextView) row(2).findViewById(R.id.expandable_text)).getText().toString());
    }

    @Test
    public void longPressAndConfirmDeletesOneEntry() {
        seed("Older", "2026-12-14", "2026-12-14 08:00:00", 1);
        seed("Newest", "2026-12-15", "2026-12-15 08:00:00", 1);
        openDiaryTab();

        // Row 0 is Newest, so confirming must delete only that entry and leave Older.
        row(0).performLongClick();
        confirmDialog();

        List<Dairy> stored = DataSupport.order("detailTime desc").find(Dairy.class);
        assertEquals(1, stored.size());
        assertEquals("Older", stored.get(0).getDairyContent());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteMenuRemovesEveryEntry() {
        seed("Older", "2026-12-14", "2026-12-14 08:00:00", 1);
        seed("Newest", "2026-12-15", "2026-12-15 08:00:00", 2);
        openDiaryTab();

        // The delete menu item asks once, and confirming removes every entry from both the table
        // and the list.
        menu(R.id.toolbar_menu_deleteDairy);
        confirmDialog();

        assertTrue(DataSupport.order("detailTime desc").find(Dairy.class).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
