/*
 * Shows today's TodayPlan list with two row layouts. Row 0 uses the top layout, which also carries
 * the "finished n/total" progress text; every other row uses the second layout. Each row can be
 * finished, given up or edited. Every action writes to the Schedule table through LitePal, keyed
 * by detailTime, and then sends the local UPDATE_TODAY_PLAN_BROADCAST. mPlanList is never changed
 * here, so fresh data must come from outside. topView and otherView hold the most recently
 * inflated view of each layout, and click handlers and setProgressText share them.
 */
package com.lornelia.theday.adpater;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.Moudle.TodayPlan;
import com.lornelia.theday.R;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.db.Schedule;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 **
 * @describe 日程视图适配器
 */
public class TodayPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to pick the layout and holder
     * class.
     */
    public static final int TOP_ITEM = 1;
    public static final int OTHER_ITEM = 2;
    private List<TodayPlan> mPlanList;
    /**
     * Built from the application context when the adapter is constructed, so MyApplication must
     * already hold a context by then.
     */
    private LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
    /**
     * One Intent instance is reused for every change notification.
     */
    final Intent planListIntent = new Intent("UPDATE_TODAY_PLAN_BROADCAST");
    /**
     * Last inflated top-row view. setProgressText writes into it, and top-row edit dialogs take
     * their context from it.
     */
    View topView;
    /**
     * Overwritten each time a second-layout row is inflated; click handlers read it at click time
     * and use only its context.
     */
    View otherView;

    class TopViewHolder extends RecyclerView.ViewHolder {
        //为最新的计划高亮显示提供依赖的资源对象
        TextView planText1;
        //进度条文字
        TextView progressText;
        //计划完成后隐藏的布局
        LinearLayout linearLayout1;
        //计划item左侧颜色布局
        LinearLayout topLinearLayoutItemColor;
        /**
         * Give-up and finish actions for the top row; their listeners are wired in
         * onCreateViewHolder.
         */
        Button deleteBtn1;
        Button finishBtn1;


        public TopViewHolder(View itemView) {
            super(itemView);
            planText1 = itemView.findViewById(R.id.tv_schedule_todayPlanText);
            progressText = itemView.findViewById(R.id.tv_schedule_progress);
            linearLayout1 = itemView.findViewById(R.id.ll_schedule_topPlan);
            topLinearLayoutItemColor = itemView.findViewById(R.id.ll_schedule_topPlan_itemColor);
            deleteBtn1 = itemView.findViewById(R.id.bt_schedule_deletePlan);
            finishBtn1 = itemView.findViewById(R.id.bt_schedule_finishPlan);

        }

    }

    /**
     * Mirrors TopViewHolder for the non-top rows, without a progress text.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {

        TextView planText2;
        LinearLayout linearLayout2;
        LinearLayout otherLinearLayoutItemColor;
        Button deleteBtn2;
        Button finishBtn2;

        public OtherViewHolder(View itemView) {
            super(itemView);
            planText2 = itemView.findViewById(R.id.tv_schedule_todayPlanText2);
            linearLayout2 = itemView.findViewById(R.id.ll_schedule_otherPlan);
            otherLinearLayoutItemColor = itemView.findViewById(R.id.ll_schedule_otherPlan_itemColor);
            deleteBtn2 = itemView.findViewById(R.id.bt_schedule_deletePlan2);
            finishBtn2 = itemView.findViewById(R.id.bt_schedule_finishPlan2);
        }
    }

    public TodayPlanAdapter(List<TodayPlan> planList) {
        mPlanList = planList;
    }

    /*
    * 重写getItemViewType()方法返回数据类型
    * */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the top layout; a list of three yields TOP, OTHER, OTHER.
        return position == 0 ? TOP_ITEM : OTHER_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Listeners are attached once per created holder; the row each one affects is resolved at
        // click time.
        if (viewType == TOP_ITEM) {
            topView = inflater.inflate(R.layout.fragment_schedule_item, parent, false);
            final TopViewHolder topViewHolder = new TopViewHolder(topView);
            //放弃进行时计划
            topViewHolder.deleteBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayGiveUpPlanDialog(topViewHolder, topView);
                }
            });
            //将当前进行时计划标记为完成
            topViewHolder.finishBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a recycled holder acts on the plan it currently
                    // shows.
                    int position = topViewHolder.getAdapterPosition();
                    TodayPlan todayPlan = mPlanList.get(position);
                    String itemDetailTime = todayPlan.getmDetailTime();
                    // A blank Schedule carrying only progress = 1; updateAll writes that value to
                    // every row whose detailTime matches.
                    Schedule schedule = new Schedule();
                    schedule.setProgress(1);
                    schedule.updateAll("detailTime=?", itemDetailTime);
                    // Restyles the row at once as finished: action buttons hidden, blue
                    // background, white text. This matches what onBindViewHolder does for progress
                    // 1.
                    topViewHolder.linearLayout1.setVisibility(View.GONE);
                    topViewHolder.topLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBackgroundBule));
                    topViewHolder.planText1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorToolbarTextWhite));
                    // Signals that the stored schedule changed so the list can be reloaded;
                    // mPlanList still holds the old progress.
                    localBroadcastManager.sendBroadcast(planListIntent);
                }
            });
            holder = topViewHolder;
        } else {
            otherView = inflater.inflate(R.layout.fragment_schedule_item2, parent, false);
            final OtherViewHolder otherViewHolder = new OtherViewHolder(otherView);
            //放弃未进行的计划
            otherViewHolder.deleteBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayGiveUpPlanDialog(otherViewHolder, otherView);
                }
            });
            //将当前状态为未进行的计划标记为完成
            otherViewHolder.finishBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same finish flow as the top row, applied to the second layout's views.
                    int position = otherViewHolder.getAdapterPosition();
                    TodayPlan todayPlan = mPlanList.get(position);
                    String itemDetailTime = todayPlan.getmDetailTime();
                    Schedule schedule = new Schedule();
                    schedule.setProgress(1);
                    schedule.updateAll("detailTime=?", itemDetailTime);
                    otherViewHolder.linearLayout2.setVisibility(View.GONE);
                    otherViewHolder.otherLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBackgroundBule));
                    otherViewHolder.planText2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorToolbarTextWhite));
                    localBroadcastManager.sendBroadcast(planListIntent);
                }
            });
            holder = otherViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the edit click listener below can capture this row's plan.
        final TodayPlan todayPlan = mPlanList.get(position);

        if (holder instanceof TopViewHolder) {

            // Progress 1 means finished: buttons hidden, blue background, white text, and the
            // click listener removed so finished plans cannot be edited. The else branch restores
            // every attribute, because a recycled holder might still carry finished styling.
            if (todayPlan.getmProgress() == 1) {
                ((TopViewHolder) holder).linearLayout1.setVisibility(View.GONE);
                ((TopViewHolder) holder).topLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBackgroundBule));
                ((TopViewHolder) holder).planText1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorToolbarTextWhite));
                ((TopViewHolder) holder).planText1.setText(todayPlan.getmPlan());
                ((TopViewHolder) holder).planText1.setOnClickListener(null);
            } else {
                ((TopViewHolder) holder).linearLayout1.setVisibility(View.VISIBLE);
                ((TopViewHolder) holder).topLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorScheduleWhite));
                ((TopViewHolder) holder).planText1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlack));
                ((TopViewHolder) holder).planText1.setText(todayPlan.getmPlan());
                ((TopViewHolder) holder).planText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayCustomDialog(topView, todayPlan);
                    }
                });
            }
            // Runs on every bind and queries the database each time to refresh the shared progress
            // text.
            setProgressText();

        } else {
            // Same finished or unfinished styling as the top row, applied to the second layout.
            if (todayPlan.getmProgress() == 1) {
                ((OtherViewHolder) holder).linearLayout2.setVisibility(View.GONE);
                ((OtherViewHolder) holder).otherLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBackgroundBule));
                ((OtherViewHolder) holder).planText2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorToolbarTextWhite));
                ((OtherViewHolder) holder).planText2.setText(todayPlan.getmPlan());
                ((OtherViewHolder) holder).planText2.setOnClickListener(null);
            } else {
                ((OtherViewHolder) holder).linearLayout2.setVisibility(View.VISIBLE);
                ((OtherViewHolder) holder).otherLinearLayoutItemColor.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorScheduleWhite));
                ((OtherViewHolder) holder).planText2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlack));
                ((OtherViewHolder) holder).planText2.setText(todayPlan.getmPlan());
                ((OtherViewHolder) holder).planText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayCustomDialog(otherView, todayPlan);
                    }
                });
            }
            setProgressText();
        }
    }

    /*手动更新当前日程进度*/
    private void setProgressText() {
        // The query already filters on progress 1 and today's curDate, so the loop counts every
        // returned row. With 2 finished rows and 5 plans in the list, the text ends in "2/5".
        List<Schedule> progressNumList = DataSupport.where("progress=? and curDate=?", "1", new GetTimeUtils().getCurDate()).find(Schedule.class);
        int progressNum = 0;
        for (Schedule schedule : progressNumList) {
            if (schedule.getProgress() == 1) {
                progressNum++;
            }
        }
        // The denominator is the adapter's list size, while the numerator comes from the database.
        int itemNum = mPlanList.size();
        // A new holder is wrapped around topView only to reach its progress TextView. Until row 0
        // is inflated there is no such text; its first bind sets it.
        if (topView == null) {
            return;
        }
        TopViewHolder topViewHolder = new TopViewHolder(topView);
        topViewHolder.progressText.setText(MyApplication.getContext().getResources().getString(R.string.schedule_item_finishprogress) + progressNum + "/" + itemNum);
    }

    /*编辑计划的dialog*/
    private void displayCustomDialog(View itemView, TodayPlan todayPlan) {

        // The builder takes the row view's context, while the custom layout is inflated with the
        // application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        View customDialogView = View.inflate(MyApplication.getContext(), R.layout.layout_custom_plan_alertdialog, null);
        builder.setView(customDialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        builder.setCancelable(true);

        final EditText editText = customDialogView.findViewById(R.id.et_alertDialog_planContent);
        Button cancelBtn = customDialogView.findViewById(R.id.bt_alertDialog_cancel);
        Button finishedEditBtn = customDialogView.findViewById(R.id.bt_alertDialog_finished_edit);

        // Kept final so the save handler can target the rows this plan was loaded from.
        final String itemDetailTime = todayPlan.getmDetailTime();
        String itemPlanText = todayPlan.getmPlan();
        editText.setText(itemPlanText);
        // Places the cursor after the existing text so editing continues at the end.
        editText.setSelection(itemPlanText.length());

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        finishedEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the plan text is set, so updateAll changes that column for every row with
                // this detailTime; the list is refreshed only through the broadcast.
                Schedule schedule = new Schedule();
                schedule.setPlan(editText.getText().toString());
                schedule.updateAll("detailTime=?", itemDetailTime);
                localBroadcastManager.sendBroadcast(planListIntent);
                dialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPlanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id does not follow a plan when rows shift.
        return position;
    }

    /*放弃计划的提示框*/
    private void displayGiveUpPlanDialog(final RecyclerView.ViewHolder viewHolder, final View view) {
        // Built on the passed view's context, because a dialog needs a window-capable context.
        AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
        dialog.setTitle(MyApplication.getContext().getResources().getString(R.string.prompt));
        dialog.setMessage(MyApplication.getContext().getResources().getString(R.string.are_you_sure_you_give_up_the_agenda));
        dialog.setCancelable(true);
        dialog.setPositiveButton(view.getContext().getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is read when the dialog is confirmed, so it reflects the holder's
                // current row.
                int position = viewHolder.getAdapterPosition();
                TodayPlan todayPlan = mPlanList.get(position);
                String itemDetailTime = todayPlan.getmDetailTime();
                // Deletes every Schedule row with this detailTime, then broadcasts so the list can
                // reload without it.
                DataSupport.deleteAll(Schedule.class, "detailTime=?", itemDetailTime);
                localBroadcastManager.sendBroadcast(planListIntent);
            }
        });
        dialog.setNegativeButton(view.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }
}
