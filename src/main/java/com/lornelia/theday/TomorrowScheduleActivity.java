/*
 * Lists the Schedule records dated tomorrow and lets the user add new ones. onCreate sets up the
 * toolbar and the input watcher, loads the records into plans with initTmrPlan, hands that list to
 * TomorrowPlanAdapter and registers a local receiver for UPDATE_TMR_PLAN_BROADCAST. A save, or
 * that broadcast, reloads plans from the database and refreshes the adapter. onDestroy unregisters
 * the receiver again.
 */
package com.lornelia.theday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.Moudle.TomorrowPlan;
import com.lornelia.theday.adpater.TomorrowPlanAdapter;
import com.lornelia.theday.db.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TomorrowScheduleActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText mEditTmrPlan;
    private Button mSaveTmrPlan;
    private RecyclerView recyclerView;
    private TomorrowPlanAdapter adapter;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private UpdateTmrPlanBroadcast tmrPlanBroadcast;

    /**
     * initTmrPlan clears and refills this same list object instead of replacing it, so the
     * instance handed to the adapter always holds the current rows.
     */
    private List<TomorrowPlan> plans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomorrow_schedule);

        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        // The title is shown by the custom TextView, so the action bar's own title is hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView mTitleText = findViewById(R.id.tv_toolbar_title);
        mTitleText.setText(getResources().getString(R.string.toolbar_menu_tomorrow));

        mEditTmrPlan = findViewById(R.id.et_schedule_tomorrowPlan);
        mSaveTmrPlan = findViewById(R.id.bt_schedule_saveTomorrowPlan);
        mSaveTmrPlan.setOnClickListener(this);
        mEditTmrPlan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The animation plays on every edit, deletions included, before the visibility
                // check below.
                YoYo.with(Techniques.StandUp)
                        .duration(1000)
                        .playOn(mSaveTmrPlan);
                // Shown first and then hidden when empty, so the save button is visible only while
                // there is text; the setText("") after a save fires this watcher and hides it
                // again.
                mSaveTmrPlan.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mEditTmrPlan.getText())){
                    mSaveTmrPlan.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Loaded before the adapter is created so the first bind already has the stored rows.
        initTmrPlan();

        recyclerView = findViewById(R.id.rv_schedule_tomorrowList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TomorrowPlanAdapter(plans);
        recyclerView.setAdapter(adapter);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_TMR_PLAN_BROADCAST");
        tmrPlanBroadcast = new UpdateTmrPlanBroadcast();
        // Registered in onCreate and paired with the unregister in onDestroy.
        localBroadcastManager.registerReceiver(tmrPlanBroadcast, intentFilter);
    }

    private void initTmrPlan(){
        plans.clear();
        // Exact string match on curDate, so this finds only rows whose date was written by the
        // same getTmrDate format, as onClick does; no match leaves plans empty.
        List<Schedule> tomorrowPlanList = DataSupport.where("curDate=?", getTmrDate()).find(Schedule.class);
        for (Schedule tmrSchedule : tomorrowPlanList){
         TomorrowPlan tomorrowPlan = new TomorrowPlan(tmrSchedule.getPlan(),tmrSchedule.getDetailTime());
            plans.add(tomorrowPlan);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including those not handled above.
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_schedule_saveTomorrowPlan:
                String tmrPlanText = mEditTmrPlan.getText().toString();
                Schedule schedule = new Schedule();
                schedule.setPlan(tmrPlanText);
                schedule.setCurDate(getTmrDate());
                schedule.setDetailTime(getTmrDetailTime());
                schedule.setMonth(getTmrMonth());
                schedule.setWeek(getTmrWeek());
                // Takes the four-digit year at the start of the yyyy-MM-dd string.
                schedule.setYear(getTmrDate().substring(0, 4));
                // A new plan for tomorrow starts with progress 0.
                schedule.setProgress(0);
                schedule.save();
                mEditTmrPlan.setText("");
                // Rebuilds plans from the database instead of appending, so list order follows the
                // query result.
                initTmrPlan();
                adapter.notifyItemInserted(plans.size());
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, where the rebuilt list has the new plan when the query
                // returns rows in insertion order.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Calendar.add with DATE carries into the month and year, so the 31st of a 31-day month yields
     * the 1st of the next month.
     */
    private String getTmrDate(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return format.format(calendar.getTime());
    }

    /**
     * The current clock time moved forward by exactly one day, down to the second.
     */
    private String getTmrDetailTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return format.format(calendar.getTime());
    }

    /**
     * Only month and day in MM.dd form are stored as the month value.
     */
    private String getTmrMonth(){
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return format.format(calendar.getTime());
    }

    /**
     * Maps tomorrow's weekday to a localized name from string resources.
     */
    private String getTmrWeek(){
        String week = "";
        Calendar calendar = Calendar.getInstance();
        // Adding 1 to DAY_OF_WEEK moves the date forward one day, just as DATE does in the other
        // helpers.
        calendar.add(Calendar.DAY_OF_WEEK, 1);

        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                week = MyApplication.getContext().getResources().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                week = MyApplication.getContext().getResources().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week = MyApplication.getContext().getResources().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week = MyApplication.getContext().getResources().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week = MyApplication.getContext().getResources().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week = MyApplication.getContext().getResources().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week = MyApplication.getContext().getResources().getString(R.string.saturday);
                break;
            // DAY_OF_WEEK is always one of the seven cases above, so week stays empty only if this
            // branch is ever reached.
            default:
                break;
        }
        return week;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the local broadcast manager would keep a reference to the receiver, and
        // through it to this activity, after it is destroyed.
        localBroadcastManager.unregisterReceiver(tmrPlanBroadcast);
    }

    /**
     * A non-static inner class so it can reach this activity's plans and adapter; any sender of
     * UPDATE_TMR_PLAN_BROADCAST through LocalBroadcastManager triggers a reload.
     */
    class UpdateTmrPlanBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            initTmrPlan();
            adapter.notifyItemInserted(plans.size());
            // The whole list was rebuilt, so every row is rebound.
            adapter.notifyDataSetChanged();

        }
    }
}
