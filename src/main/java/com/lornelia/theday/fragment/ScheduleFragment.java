/*
 * Shows today's plans from the LitePal database in a list and lets the user add new ones from an
 * edit box. The list and input views are looked up in the host activity once it exists. A text
 * watcher shows or hides the save button. Saving writes a Schedule row stamped with the current
 * date fields, then reloads the list. A local broadcast triggers the same reload. The receiver is
 * registered in onActivityCreated and unregistered in onDestroyView.
 */
package com.lornelia.theday.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.Moudle.TodayPlan;
import com.lornelia.theday.R;
import com.lornelia.theday.ScheduleYoreActivity;
import com.lornelia.theday.TomorrowScheduleActivity;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.adpater.TodayPlanAdapter;
import com.lornelia.theday.db.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ScheduleFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TodayPlanAdapter adapter;
    /**
     * Passed to TodayPlanAdapter in onActivityCreated; initTodayPlan clears and refills this same
     * instance rather than assigning a new list.
     */
    private List<TodayPlan> planList = new ArrayList<>();
    private Button mSaveBtn;
    private EditText mPlanEdit;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter = new IntentFilter();
    private UpdateTodayPlanBroadcast broadcast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu below would not be invoked.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置菜单
        Toolbar toolbar = view.findViewById(R.id.tb_toolbar);
        // These toolbar items are handled by the listener set just below, which opens a separate
        // activity for each of the two known ids.
        toolbar.inflateMenu(R.menu.toolbar_schedule_today);
        TextView textView = view.findViewById(R.id.tv_toolbar_title);
        textView.setText(getResources().getString(R.string.toolbar_title_today));
        //设置Toolbar点击事件
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.schedule_menu_tomorrow:
                        //跳转到明天计划
                        Intent mTomorrowIntent = new Intent(getActivity(), TomorrowScheduleActivity.class);
                        startActivity(mTomorrowIntent);
                        break;
                    case R.id.schedule_menu_list:
                        Intent mScheduleListIntent = new Intent(getActivity(), ScheduleYoreActivity.class);
                        startActivity(mScheduleListIntent);
                        break;
                    default:
                        break;
                }
                // Returns true for every item, including unmatched ids, so each click counts as
                // consumed.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取Activity视图
        mSaveBtn = getActivity().findViewById(R.id.bt_schedule_saveTodayPlan);
        mPlanEdit = getActivity().findViewById(R.id.et_schedule_todayPlan);
        //监听输入内容
        mPlanEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //输入变化时播放动画并显示保存按钮，输入框为空时隐藏
                YoYo.with(Techniques.StandUp).duration(1000).playOn(mSaveBtn);
                mSaveBtn.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mPlanEdit.getText())) {
                    mSaveBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //为保存按钮设置点击事件
        mSaveBtn.setOnClickListener(this);
        // Filled before the adapter is built, so the adapter starts with today's rows.
        initTodayPlan();
        recyclerView = getActivity().findViewById(R.id.rv_schedule_todayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TodayPlanAdapter(planList);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Uses the application context, so the manager is not tied to this activity's lifetime.
        localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
        // A broadcast is only received if its action equals this exact string.
        intentFilter.addAction("UPDATE_TODAY_PLAN_BROADCAST");
        broadcast = new UpdateTodayPlanBroadcast();
        localBroadcastManager.registerReceiver(broadcast, intentFilter);
    }

    //初始化日计划数据
    private void initTodayPlan() {
        planList.clear();
        // Matches rows whose curDate equals today's date string from GetTimeUtils. Only plan,
        // progress and detailTime are copied into each TodayPlan.
        List<Schedule> plans = DataSupport.where("curDate=?", new GetTimeUtils().getCurDate()).find(Schedule.class);
        for (Schedule schedule : plans) {
            String plan = schedule.getPlan();
            int progress = schedule.getProgress();
            String detailTime = schedule.getDetailTime();
            TodayPlan todayPlan = new TodayPlan(plan, progress, detailTime);
            planList.add(todayPlan);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_schedule_saveTodayPlan:
                // String.valueOf turns the Editable into a plain string snapshot before the box is
                // cleared below.
                String planString = String.valueOf(mPlanEdit.getText());
                Schedule schedule = new Schedule();
                schedule.setPlan(planString);
                GetTimeUtils getTimeUtils = new GetTimeUtils();
                schedule.setDetailTime(getTimeUtils.getDetailTime());
                schedule.setMonth(getTimeUtils.getMonth());
                schedule.setWeek(getTimeUtils.getWeek());
                // Concatenating with an empty string converts the year to the String the setter
                // takes.
                schedule.setYear(getTimeUtils.getYear() + "");
                schedule.setProgress(0);
                // curDate uses the same getCurDate() value that initTodayPlan filters on, so the
                // reload below finds this row.
                schedule.setCurDate(getTimeUtils.getCurDate());
                schedule.save();
                // Clearing the box fires the text watcher, which hides the save button again.
                mPlanEdit.setText("");
                initTodayPlan();
                adapter.notifyItemInserted(planList.size());
                // The list was rebuilt from the database, so every row is rebound rather than only
                // the inserted one.
                adapter.notifyDataSetChanged();
                // Scrolls to the last position of the reloaded list.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                break;
            default:
                break;
        }
    }

    //添加菜单
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing entries first, so the menu holds only the items inflated here.
        menu.clear();
        inflater.inflate(R.menu.toolbar_schedule_today, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A non-static inner class, so it can reach the fragment's planList and adapter directly.
     */
    class UpdateTodayPlanBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the database rather than reading intent extras, so any change to
            // today's rows shows up.
            initTodayPlan();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again each time the view
        // is created anew.
        localBroadcastManager.unregisterReceiver(broadcast);
    }
}
