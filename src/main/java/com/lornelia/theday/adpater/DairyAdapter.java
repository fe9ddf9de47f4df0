/*
 * Shows a list of TodayDairy entries in a RecyclerView, grouping entries by day. Each row has a
 * date header of month, weekday and year, and the header appears only on the first row of a run of
 * rows that share the same curDate. Long-pressing a row asks for confirmation, then deletes the
 * matching Dairy rows through LitePal and sends a local UPDATE_DAIRY_ITEM broadcast. mDairyList
 * itself is never changed here, so the broadcast is the only signal that the data moved. The list
 * is held by the reference passed to the constructor.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.theday.Moudle.TodayDairy;
import com.lornelia.theday.R;
import com.lornelia.theday.db.Dairy;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 **
 * @describe 日记视图适配器
 */
public class DairyAdapter extends RecyclerView.Adapter<DairyAdapter.ViewHolder> {

    /**
     * Scratch reference that is overwritten by every bind and every confirmed delete; it carries
     * nothing between calls.
     */
    private TodayDairy dairy;
    private List<TodayDairy> mDairyList;
    /**
     * Assigned in onCreateViewHolder, so it exists only after the first holder is created; the
     * delete confirmation relies on that.
     */
    private LocalBroadcastManager localBroadcastManager;

    class ViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;
        TextView tv_month;
        TextView tv_week;
        TextView tv_year;
        ImageView iv_performance;
        View listItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            listItemView = itemView;
            tv_month = itemView.findViewById(R.id.tv_dairy_month);
            tv_week = itemView.findViewById(R.id.tv_dairy_week);
            tv_year = itemView.findViewById(R.id.tv_dairy_year);
            iv_performance = itemView.findViewById(R.id.iv_dairy_performance);
            expandableTextView = itemView.findViewById(R.id.expand_text_view);
        }
    }

    public DairyAdapter(List<TodayDairy> dairyList) {
        mDairyList = dairyList;
    }


    @Override
    public DairyAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Re-fetched for each new holder from the parent's context.
        localBroadcastManager = LocalBroadcastManager.getInstance(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dairy_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder, and the row is looked up only when the dialog
        // is confirmed, so a recycled holder deletes whatever it currently shows.
        holder.listItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The dialog needs the parent's context to show a window; text resources are read
                // through the row's context.
                AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getContext());
                dialog.setTitle(holder.expandableTextView.getContext().getResources().getString(R.string.prompt));
                dialog.setMessage(holder.expandableTextView.getContext().getResources().getString(R.string.dairy_dialog_msg));
                dialog.setCancelable(true);
                dialog.setPositiveButton(holder.expandableTextView.getContext().getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is taken at confirmation time, not when the listener was
                        // made, which keeps it correct after rows shift.
                        int itemPosition = holder.getAdapterPosition();
                        dairy = mDairyList.get(itemPosition);
                        // Removes every Dairy row whose detailTime equals this entry's timestamp,
                        // so any entries sharing that exact second are deleted together.
                        DataSupport.deleteAll(Dairy.class, "detailTime=?", dairy.getDetailTime());
                        // The adapter and list are left as they are; the only sign of the change
                        // is this broadcast.
                        Intent intent = new Intent("UPDATE_DAIRY_ITEM");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                });
                dialog.setNegativeButton(holder.expandableTextView.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The grouping works only if same-day entries sit next to each other in the list, because
        // each row is compared with the one before it only.
        dairy = mDairyList.get(position);
        String curDate = dairy.getCurDate();
        String lastItemCurDate = null;
        if (position != 0) {
            lastItemCurDate = mDairyList.get(position - 1).getCurDate();
        }
        // For curDates A, A, B: row 0 shows the header, row 1 hides it because it matches row 0,
        // and row 2 shows it because B differs from A.
        if (position == 0) {
            holder.tv_month.setVisibility(View.VISIBLE);
            holder.tv_week.setVisibility(View.VISIBLE);
            holder.tv_year.setVisibility(View.VISIBLE);
            holder.tv_month.setText(dairy.getMonth());
            holder.tv_week.setText(dairy.getWeek());
            // Concatenating with an empty string turns the int year into text; passing the bare
            // int to setText would be read as a resource id.
            holder.tv_year.setText("" + dairy.getYear());
            // A performance of 1 shows the like icon; any other value shows the dislike icon.
            if (dairy.getPerformance() == 1) {
                holder.iv_performance.setImageResource(R.drawable.like_select);
            } else {
                holder.iv_performance.setImageResource(R.drawable.dislike_select);
            }
            holder.expandableTextView.setText(dairy.getDairyContent());

        } else if (curDate.equals(lastItemCurDate)) {
            // INVISIBLE rather than GONE keeps the header's space, so content stays aligned with
            // the rows above. Every attribute is set again in each branch because holders are
            // recycled.
            holder.tv_month.setVisibility(View.INVISIBLE);
            holder.tv_week.setVisibility(View.INVISIBLE);
            holder.tv_year.setVisibility(View.INVISIBLE);
            if (dairy.getPerformance() == 1) {
                holder.iv_performance.setImageResource(R.drawable.like_select);
            } else {
                holder.iv_performance.setImageResource(R.drawable.dislike_select);
            }
            holder.expandableTextView.setText(dairy.getDairyContent());
        } else {
            // Starts a new day group, so the header is made visible again in case a recycled
            // holder had hidden it.
            holder.tv_month.setVisibility(View.VISIBLE);
            holder.tv_week.setVisibility(View.VISIBLE);
            holder.tv_year.setVisibility(View.VISIBLE);
            holder.tv_month.setText(dairy.getMonth());
            holder.tv_week.setText(dairy.getWeek());
            holder.tv_year.setText("" + dairy.getYear());
            if (dairy.getPerformance() == 1) {
                holder.iv_performance.setImageResource(R.drawable.like_select);
            } else {
                holder.iv_performance.setImageResource(R.drawable.dislike_select);
            }
            holder.expandableTextView.setText(dairy.getDairyContent());
        }
    }

    @Override
    public int getItemCount() {
        return mDairyList.size();
    }

}
