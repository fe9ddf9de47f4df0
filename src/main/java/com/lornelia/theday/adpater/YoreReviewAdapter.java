/*
 * Lists past reviews in a RecyclerView, grouped by date: a row shows month, week and year only
 * when its date differs from the row before it. Otherwise those header views are made invisible
 * but keep their space. onBindViewHolder reads the items at position and position - 1 from the
 * shared list, so a date gets a single header only when all its entries are next to each other in
 * the list. If entries with the same date are split apart, each run shows its own header.
 */
package com.lornelia.theday.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.theday.Moudle.YoreReview;
import com.lornelia.theday.R;

import java.util.List;

/**
 * 往日回顾适配器，同一日期的项只在第一项显示日期
 */

public class YoreReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; each bind reads the caller's current list.
     */
    private List<YoreReview> yoreReviewList;

    /**
     * Scratch fields: each bind overwrites yoreReview and each create overwrites view, so neither
     * keeps state between calls.
     */
    private YoreReview yoreReview;
    private View view;

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_yore_review_idea;
        TextView tv_yore_review_event;
        TextView tv_yore_review_month;
        TextView tv_yore_review_week;
        TextView tv_yore_review_year;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_yore_review_month = itemView.findViewById(R.id.tv_review_yore_month);
            tv_yore_review_week = itemView.findViewById(R.id.tv_review_yore_week);
            tv_yore_review_year = itemView.findViewById(R.id.tv_review_yore_year);
            tv_yore_review_event = itemView.findViewById(R.id.tv_review_yore_eventContent);
            tv_yore_review_idea = itemView.findViewById(R.id.tv_review_yore_eventThought);
        }

    }

    public YoreReviewAdapter(List<YoreReview> yoreReviewList) {
        this.yoreReviewList = yoreReviewList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_yore_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        yoreReview = yoreReviewList.get(position);
        //上一个position项的日期
        String lastItemDate = null;
        if (position != 0){
            YoreReview lastYoreReview = yoreReviewList.get(position - 1);
            lastItemDate = lastYoreReview.getCurDate();
        }

        // Example with dates "A", "A", "B" at positions 0, 1 and 2. Position 0 takes this branch
        // and shows the "A" header. Position 1 equals the date above it and takes the middle
        // branch, which hides the header. Position 2 differs and takes the last branch, which
        // shows the "B" header. The middle branch uses INVISIBLE rather than GONE, so the header
        // area still takes up its space in the layout.
        if (position == 0) {
            ((ViewHolder) holder).tv_yore_review_month.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_week.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_year.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_month.setText(yoreReview.getMonth());
            ((ViewHolder) holder).tv_yore_review_week.setText(yoreReview.getWeek());
            ((ViewHolder) holder).tv_yore_review_year.setText(yoreReview.getYear()+"");
            ((ViewHolder) holder).tv_yore_review_event.setText(yoreReview.getEvent());
            // An empty or null idea removes the idea view entirely. Every branch sets visibility
            // both ways because all rows share one view type, and a recycled holder can arrive
            // with views hidden by another row.
            if (TextUtils.isEmpty(yoreReview.getIdea())){
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.GONE);
            }else {
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_yore_review_idea.setText(yoreReview.getIdea());
            }
        }else if (position != 0 && yoreReview.getCurDate().equals(lastItemDate)){
            ((ViewHolder) holder).tv_yore_review_month.setVisibility(View.INVISIBLE);
            ((ViewHolder) holder).tv_yore_review_week.setVisibility(View.INVISIBLE);
            ((ViewHolder) holder).tv_yore_review_year.setVisibility(View.INVISIBLE);
            ((ViewHolder) holder).tv_yore_review_event.setText(yoreReview.getEvent());
            // Same idea handling for a row that repeats the date above it.
            if (TextUtils.isEmpty(yoreReview.getIdea())){
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.GONE);
            }else {
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_yore_review_idea.setText(yoreReview.getIdea());
            }
        }else {
            ((ViewHolder) holder).tv_yore_review_month.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_week.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_year.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_yore_review_month.setText(yoreReview.getMonth());
            ((ViewHolder) holder).tv_yore_review_week.setText(yoreReview.getWeek());
            ((ViewHolder) holder).tv_yore_review_year.setText(yoreReview.getYear()+"");
            ((ViewHolder) holder).tv_yore_review_event.setText(yoreReview.getEvent());
            // Same handling as in the first branch, for a row that starts a new date.
            if (TextUtils.isEmpty(yoreReview.getIdea())){
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.GONE);
            }else {
                ((ViewHolder) holder).tv_yore_review_idea.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_yore_review_idea.setText(yoreReview.getIdea());
            }
        }

    }

    /**
     * One row per list entry; an empty list shows nothing.
     */
    @Override
    public int getItemCount() {
        return yoreReviewList.size();
    }
}
