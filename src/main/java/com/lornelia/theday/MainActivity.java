/*
 * Builds the main screen: three fragments paged by a ViewPager under a TabLayout whose tabs get a
 * custom icon-and-label view. onCreate fills fragmentList, wraps it with the tab titles in
 * TabFragmentAdapter, attaches that adapter to the ViewPager, links the TabLayout and only then
 * styles the tabs. Titles, icons and fragments are matched by index, so their orders must stay
 * aligned.
 */
package com.lornelia.theday;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.adpater.TabFragmentAdapter;
import com.lornelia.theday.fragment.DairyFragment;
import com.lornelia.theday.fragment.ReviewFragment;
import com.lornelia.theday.fragment.ScheduleFragment;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Read when the activity object is constructed, before onCreate runs, so it relies on
     * MyApplication.getContext() being usable at that point.
     */
    private String[] tabs = MyApplication.getContext().getResources().getStringArray(R.array.tab_title);
    private int[] images = new int[]{
            R.drawable.tab_schedule_selector,
            R.drawable.tab_review_selector,
            R.drawable.tab_dairy_selector};

    private List<Fragment> fragmentList;
    private TabFragmentAdapter tabFragmentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


            setContentView(R.layout.activity_main);
            viewPager = findViewById(R.id.viewPager);
            tabLayout = findViewById(R.id.tabLayout);


            initFragment();

            tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, tabs);

            viewPager.setAdapter(tabFragmentAdapter);
            // setupWithViewPager creates the tabs from the adapter's pages, so initTabs must run
            // after it or there would be no tabs to customize.
            tabLayout.setupWithViewPager(viewPager);
            initTabs();

    }


    private void initTabs() {
        // Index i pairs tabs[i] and images[i] with the i-th page, so both arrays need at least as
        // many entries as there are tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.activity_tabs);
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab_image);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);

            textView.setText(tabs[i]);
            imageView.setImageResource(images[i]);
        }
        // Marks the first tab's custom view as selected so it starts in the selected state before
        // any tab change.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new ScheduleFragment());
        fragmentList.add(new ReviewFragment());
        fragmentList.add(new DairyFragment());
    }

    private  long mExitTime;

    // Press back twice within two seconds to exit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always warns; a press 1500 ms after the
            // recorded one exits, while one 2500 ms after warns again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                TastyToast.makeText(MainActivity.this, getResources().getString(R.string.toast_exit_msg),
                        TastyToast.LENGTH_SHORT, TastyToast.WARNING);
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Consuming the back key keeps the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
