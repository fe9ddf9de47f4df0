/*
 * Shows the given TodayReview entries in a RecyclerView, one row per entry with its event text
 * and, when present, its idea text. onCreateViewHolder inflates each row and attaches a long-press
 * handler that asks for confirmation, deletes the matching Review rows from the LitePal database,
 * and sends the local broadcast "UPDATE_REVIEW_ITEM_BROADCAST". The adapter never changes its own
 * list, so the rows on screen change only when that list is changed and the adapter is notified.
 */
package com.lornelia.theday.adpater;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.theday.Moudle.TodayReview;
import com.lornelia.theday.R;
import com.lornelia.theday.db.Review;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 今日回顾适配器
 */

public class TodayReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private List<TodayReview> mReviewList;

    /**
     * Scratch values that each onBindViewHolder call rewrites, together with event and idea;
     * nothing reads them between binds.
     */
    private TodayReview todayReview;
    private View view;
    private String event, idea;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_event;
        TextView tv_idea;
        private View reviewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            reviewItem = itemView;
            tv_event = itemView.findViewById(R.id.tv_review_eventContent);
            tv_idea = itemView.findViewById(R.id.tv_review_eventThought);
        }
    }

    public TodayReviewAdapter(List<TodayReview> reviewList) {
        mReviewList = reviewList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_review_item, parent, false);

        // Declared final so the listeners below can ask this holder for its position when the user
        // taps, not when the row was created.
        final ViewHolder holder = new ViewHolder(view);
        //长按时进行删除操作
        holder.reviewItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getContext());
                dialog.setTitle(holder.itemView.getContext().getResources().getString(R.string.prompt));
                dialog.setMessage(holder.itemView.getContext().getResources().getString(R.string.review_item_delete_prompt));
                // Lets the back key close the dialog without deleting anything.
                dialog.setCancelable(true);
                dialog.setPositiveButton(holder.itemView.getContext().getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //获取点击项
                        int position = holder.getAdapterPosition();
                        // getAdapterPosition gives the row's position at the moment of the tap,
                        // which follows inserts and removals made since the row was bound.
                        TodayReview review = mReviewList.get(position);
                        //删除
                        String detailTime = review.getmDetailTime();
                        // Deletes every Review row whose detailTime equals this entry's, so two
                        // reviews that share one detail time are both removed.
                        DataSupport.deleteAll(Review.class, "detailTime=?", detailTime);
                        //刷新
                        Intent intent = new Intent("UPDATE_REVIEW_ITEM_BROADCAST");
                        // The broadcast stays inside the app; the deletion only shows on screen
                        // once a receiver reloads the list.
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parent.getContext());
                        localBroadcastManager.sendBroadcast(intent);
                    }
                });
                dialog.setNegativeButton(holder.itemView.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
                dialog.show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
        return holder;
    }

    /**
     * The event text is always set, and the idea view is hidden (GONE, taking no space) only when
     * the event is non-empty and the idea is empty. If both are empty, the else path shows an
     * empty idea view. Both branches set visibility because a recycled holder may still carry GONE
     * from an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        todayReview = mReviewList.get(position);
        event = todayReview.getmEvent();
        idea = todayReview.getmIdea();

        //当事件文字存在且想法文字不存在，只显示事件内容
        if (!TextUtils.isEmpty(event) && TextUtils.isEmpty(idea)) {
            ((ViewHolder) holder).tv_event.setText(event);
            ((ViewHolder) holder).tv_idea.setVisibility(View.GONE);
        }
        //否则显示事件和想法
        else {
            ((ViewHolder) holder).tv_event.setText(event);
            ((ViewHolder) holder).tv_idea.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_idea.setText(idea);
        }
    }

    @Override
    public int getItemCount() {
        return mReviewList.size();
    }
}
