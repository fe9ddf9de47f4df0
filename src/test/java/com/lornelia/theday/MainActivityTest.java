/*
 * Robolectric tests of the main screen. They check the three tabs with their custom views and the
 * double-back-to-exit rule. They also check that detaching and reattaching each page fragment
 * leaves its number of local broadcast receivers unchanged. The exit test swaps in a
 * SecurityManager that turns System.exit into an ExitCalled exception. The receiver count is read
 * through reflection on LocalBroadcastManager's receiver map.
 */
package com.lornelia.theday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.fragment.ReviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThreeTabsWithTheFirstSelected() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // Tab i must show titles[i] from the tab_title array in its custom view.
        String[] titles = activity.getResources().getStringArray(R.array.tab_title);

        assertEquals(3, tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            assertEquals(titles[i], ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_name)).getText().toString());
            ImageView icon = tab.getCustomView().findViewById(R.id.iv_tab_image);
            // Only the first tab's icon starts selected, but every tab must have a drawable.
            assertEquals(i == 0, icon.isSelected());
            assertTrue(icon.getDrawable() != null);
        }
        assertEquals(0, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press is consumed and shows the exit toast without finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.toast_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A real System.exit would end the test process, so checkExit throws ExitCalled, which
        // carries the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other permission check through while the hook is
            // in place.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            // The second press comes right after the first, well inside the two-second window.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press did not exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            // Restoring in finally keeps the hook from leaking into later tests.
            System.setSecurityManager(previous);
        }
    }

    /** Local receivers now registered by instances of the given fragment class. */
    private static int receiversOf(Class<? extends Fragment> type) throws Exception {
        // Depends on the private field name mReceivers; getDeclaredField throws
        // NoSuchFieldException if the library lacks that field.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        int count = 0;
        for (Object receiver : ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(MyApplication.getContext()))).keySet()) {
            // Only receivers declared as inner or anonymous classes of the fragment are counted; a
            // top-level receiver class has no enclosing class and is never counted.
            if (receiver.getClass().getEnclosingClass() == type) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aPageWhoseViewIsRecreatedKeepsOneListReceiver() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Making page 1 current also creates pages 0 and 2, because a ViewPager keeps one page on
        // each side by default.
        TestSupport.page(activity, 1, ReviewFragment.class);

        for (Fragment fragment : fragments.getFragments()) {
            int before = receiversOf(fragment.getClass());
            // Detach and then attach destroy and recreate the fragment's view. A fragment that
            // registers again on each new view, without unregistering, would show a count that is
            // one higher.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
            // Idling lets any posted work run before the receivers are counted again.
            TestSupport.idle();
            assertEquals(fragment.getClass().getSimpleName(), before, receiversOf(fragment.getClass()));
        }
        // Detaching keeps the fragments in the manager, so all three pages are still present.
        assertEquals(3, fragments.getFragments().size());
    }

    /**
     * A SecurityException subclass, because checkExit may throw it unchecked out of System.exit.
     */
    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
