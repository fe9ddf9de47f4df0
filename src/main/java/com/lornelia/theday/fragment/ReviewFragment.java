/*
 * Lets the user record an event and a thought for the current day and lists the reviews saved with
 * today's date. onActivityCreated finds the input fields and the save button, loads today's rows
 * into mReviewList, hands that list to the adapter and registers a local broadcast receiver. Both
 * a save and an incoming broadcast reload the list through initTodayReview and then notify the
 * adapter. The toolbar's list item opens ReviewYoreActivity, and the receiver is unregistered in
 * onDestroyView.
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
import com.lornelia.theday.Moudle.TodayReview;
import com.lornelia.theday.R;
import com.lornelia.theday.ReviewYoreActivity;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.adpater.TodayReviewAdapter;
import com.lornelia.theday.db.Review;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 点评虚拟类
 */
public class ReviewFragment extends Fragment implements View.OnClickListener {

    private EditText et_edit_event;
    private EditText et_edit_idea;
    private Button bt_save;
    private RecyclerView recyclerView;
    private TodayReviewAdapter adapter;
    /**
     * Created once with the fragment. initTodayReview clears and refills this object in place and
     * never reassigns it, so the adapter built in onActivityCreated gets the list that every
     * reload fills.
     */
    private List<TodayReview> mReviewList=new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private UpdateTodayReviewItemBroadcast reviewItemBroadcast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar=view.findViewById(R.id.tb_toolbar);
        toolbar.inflateMenu(R.menu.toolbar_menu_list);

        TextView textView=view.findViewById(R.id.tv_toolbar_title);
        textView.setText(getResources().getString(R.string.toolbar_menu_review));

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.toolbar_menu_list:
                        // Starts ReviewYoreActivity with no extras. The local variable only shares
                        // its name with the mReviewList field.
                        Intent mReviewList=new Intent(getActivity(), ReviewYoreActivity.class);
                        startActivity(mReviewList);
                        break;
                    default:

                        break;
                }
                // Every item, including ones not matched above, is reported as handled.
                return true;
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        et_edit_event=getActivity().findViewById(R.id.et_review_event);
        et_edit_idea=getActivity().findViewById(R.id.et_review_thought);
        bt_save=getActivity().findViewById(R.id.bt_review_saveTodayReview);
        bt_save.setOnClickListener(this);

        et_edit_event.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the event field decides whether the save button shows, so a review can be
                // saved with an empty thought. The StandUp animation plays on the event field
                // itself each time it changes while non-empty.
                if(!TextUtils.isEmpty(et_edit_event.getText().toString())){
                    YoYo.with(Techniques.StandUp).duration(1000).playOn(et_edit_event);
                    bt_save.setVisibility(View.VISIBLE);
                }else{
                    bt_save.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initTodayReview();
        recyclerView=getActivity().findViewById(R.id.rv_review_eventList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new TodayReviewAdapter(mReviewList);
        recyclerView.setAdapter(adapter);

        broadcastManager=LocalBroadcastManager.getInstance(getContext());
        intentFilter=new IntentFilter();
        // Any local broadcast with action "UPDATE_REVIEW_ITEM_BROADCAST" reloads the list. It is
        // unregistered in onDestroyView.
        intentFilter.addAction("UPDATE_REVIEW_ITEM_BROADCAST");
        reviewItemBroadcast=new UpdateTodayReviewItemBroadcast();
        broadcastManager.registerReceiver(reviewItemBroadcast,intentFilter);
    }
   private  void initTodayReview(){
       // Clearing first keeps a reload from adding every row a second time.
       mReviewList.clear();
       GetTimeUtils timeUtils=new GetTimeUtils();
       // Loads only rows whose curDate equals today's date string from GetTimeUtils, so reviews
       // from earlier days are left out. There is no order clause, so rows keep the order the
       // query returns them in.
       List<Review> reviewList= DataSupport.where("curDate=?",timeUtils.getCurDate()).find(Review.class);
       for(Review review:reviewList){
           String reviewEvent=review.getEvent();
           String reviewIdea=review.getIdea();
           String reviewDetailTime=review.getDetailTime();

           TodayReview todayReview=new TodayReview(reviewEvent,reviewIdea,reviewDetailTime);
           mReviewList.add(todayReview);
       }
   }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_review_saveTodayReview:
                String event=et_edit_event.getText().toString();
                String idea=et_edit_idea.getText().toString();

                // All date fields come from one GetTimeUtils read at save time. curDate must match
                // the format used by the query in initTodayReview, or the new row will not show in
                // this list.
                GetTimeUtils timeUtils=new GetTimeUtils();
                String month=timeUtils.getMonth();
                String week=timeUtils.getWeek();
                int year=timeUtils.getYear();
                String curDate=timeUtils.getCurDate();
                String detailTime=timeUtils.getDetailTime();

                Review review=new Review();
                review.setEvent(event);
                review.setIdea(idea);
                review.setMonth(month);
                review.setWeek(week);
                review.setYear(year);
                review.setCurDate(curDate);
                review.setDetailTime(detailTime);
                review.save();
                // Clearing the event field also hides the save button through the watcher. Focus
                // is cleared from the thought field after its text is cleared.
                et_edit_event.setText("");
                et_edit_idea.setText("");
                et_edit_idea.clearFocus();
                // Reloads today's rows from the database rather than adding the new review to the
                // list directly.
                initTodayReview();
                adapter.notifyItemInserted(mReviewList.size());
                adapter.notifyDataSetChanged();
                // Scrolls to the last row of the reloaded list.
                recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);

                break;
            default:

                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the menu holds only this fragment's items instead of adding them to
        // items already there.
        menu.clear();
        inflater.inflate(R.menu.toolbar_menu_list,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again each time the view
        // is created anew.
        broadcastManager.unregisterReceiver(reviewItemBroadcast);
    }
    /**
     * Inner, non-static class, so that it can call initTodayReview and reach this fragment's
     * adapter. LocalBroadcastManager delivers to it on the main thread.
     */
    class UpdateTodayReviewItemBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            initTodayReview();
            adapter.notifyDataSetChanged();
        }
    }
}
