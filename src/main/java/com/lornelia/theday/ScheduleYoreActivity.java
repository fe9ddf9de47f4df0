/*
 * Shows every stored Schedule in a scrolling list, ordered by detailTime from latest to earliest.
 * onCreate sets up the toolbar, with a back arrow and its own title text view in place of the
 * action bar title. It then fills yoreScheduleList from the database and hands that list to
 * YoreScheduleAdapter. The list is read only once, so plans saved or finished later show up only
 * when the screen is opened again.
 */
package com.lornelia.theday;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.lornelia.theday.Moudle.YoreSchedule;
import com.lornelia.theday.adpater.YoreScheduleAdapter;
import com.lornelia.theday.db.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Lists every stored plan, newest first, with a date header where the day changes.
 */
public class ScheduleYoreActivity extends AppCompatActivity {

    private List<YoreSchedule> yoreScheduleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_yore);

        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView mTitleText = findViewById(R.id.tv_toolbar_title);
        mTitleText.setText(getResources().getString(R.string.toolbar_title_yore_schedule));

        initYoreSchedule();

        RecyclerView recyclerView = findViewById(R.id.rv_schedule_yoreList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new YoreScheduleAdapter(yoreScheduleList));
    }

    private void initYoreSchedule() {
        // detailTime is compared as text, so "2026-12-15 08:00:00" sorts before "2026-12-14
        // 09:00:00" in this descending order.
        List<Schedule> schedules = DataSupport.order("detailTime desc").find(Schedule.class);
        for (Schedule schedule : schedules) {
            // Passes on plan, month, week, year and progress; curDate and detailTime are not
            // passed.
            yoreScheduleList.add(new YoreSchedule(schedule.getPlan(), schedule.getMonth(),
                    schedule.getWeek(), schedule.getYear(), schedule.getProgress()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes the screen, yet true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
