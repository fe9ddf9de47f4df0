/*
 * Lists past schedule plans in a RecyclerView, grouped by month. getItemViewType compares each
 * item's month string with the previous item's and returns one of three type codes. RecyclerView
 * passes that code to onCreateViewHolder, which inflates the same layout for all three but wraps
 * it in a different holder class. onBindViewHolder then chooses how to fill the row by checking
 * the holder's class. The first row, and any row whose month differs from the one above, shows
 * month, week and year, while rows in the same month hide them. Every card is coloured by its
 * progress value.
 */
package com.lornelia.theday.adpater;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.theday.Moudle.MyApplication;
import com.lornelia.theday.Moudle.YoreSchedule;
import com.lornelia.theday.R;

import java.util.List;

/**
 * 往日计划表适配器，同一月份的项只在第一项显示日期
 */

public class YoreScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType. RecyclerView keeps a separate pool of recycled
     * holders for each code, so a holder is only rebound to positions with the same code.
     */
    public static final int ONE_ITEM_TYPE = 1;  //第一项
    public static final int TWO_ITEM_TYPE = 2;  //与上一项同月
    public static final int THREE_ITEM_TYPE = 3;  //与上一项不同月

    /**
     * Held by reference; getItemViewType and onBindViewHolder both read the caller's current list.
     */
    private List<YoreSchedule> mYoreScheduleList;

    /**
     * Scratch field written by both getItemViewType and onBindViewHolder; each call first reloads
     * it from the list, so it carries nothing between calls.
     */
    private YoreSchedule yoreSchedule;
    private View view;

    /**
     * The three holder classes have identical fields and view lookups. They differ only in class,
     * which onBindViewHolder uses to choose how to fill the row.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        TextView tv_week;
        TextView tv_year;
        TextView tv_yorePlan;
        CardView cv_yoreSchedule;

        public OneViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_schedule_yore_month);
            tv_week = itemView.findViewById(R.id.tv_schedule_yore_week);
            tv_year = itemView.findViewById(R.id.tv_schedule_yore_year);
            tv_yorePlan = itemView.findViewById(R.id.tv_schedule_yore_planText);
            cv_yoreSchedule = itemView.findViewById(R.id.cv_yore_schedule);
        }
    }

    /**
     * Holder for a row in the same month as the row above it.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        TextView tv_week;
        TextView tv_year;
        TextView tv_yorePlan;
        CardView cv_yoreSchedule;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_schedule_yore_month);
            tv_week = itemView.findViewById(R.id.tv_schedule_yore_week);
            tv_year = itemView.findViewById(R.id.tv_schedule_yore_year);
            tv_yorePlan = itemView.findViewById(R.id.tv_schedule_yore_planText);
            cv_yoreSchedule = itemView.findViewById(R.id.cv_yore_schedule);
        }
    }

    /**
     * Holder for a row that starts a new month after position 0.
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        TextView tv_week;
        TextView tv_year;
        TextView tv_yorePlan;
        CardView cv_yoreSchedule;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_schedule_yore_month);
            tv_week = itemView.findViewById(R.id.tv_schedule_yore_week);
            tv_year = itemView.findViewById(R.id.tv_schedule_yore_year);
            tv_yorePlan = itemView.findViewById(R.id.tv_schedule_yore_planText);
            cv_yoreSchedule = itemView.findViewById(R.id.cv_yore_schedule);
        }
    }

    public YoreScheduleAdapter(List<YoreSchedule> yoreScheduleList) {
        mYoreScheduleList = yoreScheduleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types share one layout; viewType only chooses the wrapper class. Any code
        // other than 1 or 2 falls through to ThreeViewHolder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_yore_schedule_item, parent, false);
        if (viewType == ONE_ITEM_TYPE) {
            return new OneViewHolder(view);
        } else if (viewType == TWO_ITEM_TYPE) {
            return new TwoViewHolder(view);
        } else {
            return new ThreeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reloaded here because getItemViewType may have left the field pointing at another item.
        yoreSchedule = mYoreScheduleList.get(position);
        //第一项，头部
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).tv_month.setText(yoreSchedule.getmMonth());
            ((OneViewHolder) holder).tv_week.setText(yoreSchedule.getmWeek());
            ((OneViewHolder) holder).tv_year.setText(yoreSchedule.getmYear());
            ((OneViewHolder) holder).tv_yorePlan.setText(yoreSchedule.getmPlan());
            // A progress of exactly 1 gives a blue card with white text. Any other value, such as
            // 0 or 2, gives a white card with black text. Both colours are set in each case so
            // that a recycled card never keeps the previous row's colours.
            if (yoreSchedule.getmProgress() == 1) {
                ((OneViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBackgroundBule));
                ((OneViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
            } else {
                ((OneViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
                ((OneViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlack));
            }
        } else if (holder instanceof TwoViewHolder) {
            ((TwoViewHolder) holder).tv_month.setVisibility(View.INVISIBLE);
            ((TwoViewHolder) holder).tv_week.setVisibility(View.INVISIBLE);
            ((TwoViewHolder) holder).tv_year.setVisibility(View.INVISIBLE);
            ((TwoViewHolder) holder).tv_yorePlan.setText(yoreSchedule.getmPlan());

            // TwoViewHolder's header views above are made INVISIBLE, keeping their space, and are
            // never given text. Because holders are recycled per type, such a holder is never
            // bound to a row that needs them shown. The colouring follows the same progress rule
            // as the first row.
            if (yoreSchedule.getmProgress() == 1){
                ((TwoViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBackgroundBule));
                ((TwoViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
            }else {
                ((TwoViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
                ((TwoViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlack));
            }

        } else if (holder instanceof ThreeViewHolder) {
            ((ThreeViewHolder) holder).tv_month.setVisibility(View.VISIBLE);
            ((ThreeViewHolder) holder).tv_week.setVisibility(View.VISIBLE);
            ((ThreeViewHolder) holder).tv_year.setVisibility(View.VISIBLE);
            ((ThreeViewHolder) holder).tv_month.setText(yoreSchedule.getmMonth());
            ((ThreeViewHolder) holder).tv_week.setText(yoreSchedule.getmWeek());
            ((ThreeViewHolder) holder).tv_year.setText(yoreSchedule.getmYear());
            ((ThreeViewHolder) holder).tv_yorePlan.setText(yoreSchedule.getmPlan());

            // The header views are set VISIBLE and filled before the plan is coloured by the same
            // progress-equals-1 rule.
            if (yoreSchedule.getmProgress() == 1){
                ((ThreeViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBackgroundBule));
                ((ThreeViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
            }else {
                ((ThreeViewHolder) holder).cv_yoreSchedule.setCardBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorToolbarTextWhite));
                ((ThreeViewHolder) holder).tv_yorePlan.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlack));
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per plan; an empty list makes getItemViewType never be called.
        return mYoreScheduleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This overwrites the shared yoreSchedule field, which onBindViewHolder therefore reloads.
        yoreSchedule = mYoreScheduleList.get(position);
        String month = yoreSchedule.getmMonth();
        String lastItemMonth = null;
        // Example with months "M1", "M1", "M2" at positions 0, 1 and 2. They get ONE_ITEM_TYPE,
        // TWO_ITEM_TYPE and THREE_ITEM_TYPE. Only the month strings are compared, so two adjacent
        // plans with the same month string but different years also get TWO_ITEM_TYPE.
        if (position != 0){
            YoreSchedule lastData = mYoreScheduleList.get(position - 1);
            lastItemMonth = lastData.getmMonth();
        }
        //第一项
        if (position == 0){
            // Position 0 always gets the header type, whatever its month, so the null
            // lastItemMonth is never compared.
            return ONE_ITEM_TYPE;
        }
        if (position != 0 && month.equals(lastItemMonth)){
            return TWO_ITEM_TYPE;
        }else
            return THREE_ITEM_TYPE;
    }
}
