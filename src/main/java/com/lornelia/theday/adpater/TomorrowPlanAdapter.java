/*
 * Shows tomorrow's plans as one text row per TomorrowPlan. A long press opens a confirm dialog.
 * Confirming deletes every Schedule row whose detailTime equals that plan's and sends the local
 * broadcast UPDATE_TMR_PLAN_BROADCAST. The adapter never changes its own list, so a deleted row
 * disappears only when a receiver of that broadcast reloads the list.
 */
package com.lornelia.theday.adpater;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.theday.Moudle.TomorrowPlan;
import com.lornelia.theday.R;
import com.lornelia.theday.db.Schedule;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 明日计划适配器，长按删除
 */
public class TomorrowPlanAdapter extends RecyclerView.Adapter<TomorrowPlanAdapter.ViewHolder> {

    /**
     * The list is held by reference, and every count and bind reads it directly.
     */
    private List<TomorrowPlan> mTmrPlanList;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tmrPlan;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tmrPlan = itemView.findViewById(R.id.tv_schedule_tomorrowPlanText);
        }
    }

    public TomorrowPlanAdapter(List<TomorrowPlan> tmrPlanList) {
        mTmrPlanList = tmrPlanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_tomorrow_schedule_item, parent, false);
        // The long-click listener is set once per holder at creation, not on each bind, so the
        // plan has to be looked up from the holder's position when the user confirms.
        final ViewHolder holder = new ViewHolder(view);
        //长按时进行删除操作
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getContext());
                dialog.setTitle(parent.getContext().getResources().getString(R.string.prompt));
                dialog.setMessage(parent.getContext().getResources().getString(R.string.tomorrow_item_delete_prompt));
                dialog.setCancelable(true);
                dialog.setPositiveButton(parent.getContext().getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Read on confirm, since the holder may show another plan by then.
                        TomorrowPlan plan = mTmrPlanList.get(holder.getAdapterPosition());
                        // The delete matches on the detailTime string, so every plan stored with
                        // the same value goes too.
                        DataSupport.deleteAll(Schedule.class, "detailTime=?", plan.getTmrDetailTime());
                        //刷新
                        Intent intent = new Intent("UPDATE_TMR_PLAN_BROADCAST");
                        // The broadcast reaches only receivers registered with this app's
                        // LocalBroadcastManager; those receivers are what refresh the visible
                        // list.
                        LocalBroadcastManager.getInstance(parent.getContext()).sendBroadcast(intent);
                    }
                });
                // Cancel closes the dialog with no effect; because the dialog is cancelable, back
                // also closes it without deleting anything.
                dialog.setNegativeButton(parent.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tmrPlan.setText(mTmrPlanList.get(position).getTmrPlanText());
    }

    @Override
    public int getItemCount() {
        return mTmrPlanList.size();
    }
}
