/*
 * Shows the saved diary entries in a list and lets the user write a new entry with a like or
 * dislike rating in an edit card that the toolbar shows and hides. onActivityCreated finds the
 * views, fills mDairyList through initDairy, hands that list to the adapter and registers a local
 * broadcast receiver. Saving, deleting everything and an incoming broadcast all take the same
 * route: initDairy refills the list from the database, then the adapter is notified. The chosen
 * rating lives in performance between the thumb clicks and the save click, and a save is refused
 * until a rating is picked.
 */
package com.lornelia.theday.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornelia.theday.Moudle.TodayDairy;
import com.lornelia.theday.R;
import com.lornelia.theday.Utils.GetTimeUtils;
import com.lornelia.theday.adpater.DairyAdapter;
import com.lornelia.theday.db.Dairy;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 日记虚拟类
 */
public class DairyFragment extends Fragment implements View.OnClickListener{

    private Button bt_dairy_save;
    private ImageView iv_dairy_thump_up;
    private ImageView iv_dairy_thump_down;
    private EditText et_dairy_edit;
    private RecyclerView recyclerView;
    private DairyAdapter adapter;
    private List<TodayDairy> mDairyList;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter;
    private UpdateDairyBroadcast dairyBroadcast;

    private CardView cv_dairy_editDairy;

    /**
     * Tracks whether the edit card should be shown. It flips on every tap of the edit menu item
     * and goes back to false when a save hides the card.
     */
    private boolean isVisible=false;

    /**
     * Rating of the entry being written: 0 means none chosen yet, 1 is thumbs up and 2 is thumbs
     * down. It is stored with the saved entry and set back to 0 after a save.
     */
    private int performance=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public  @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dairy,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar=view.findViewById(R.id.tb_toolbar);
        // The menu is inflated on this fragment's own Toolbar, and its clicks go to the listener
        // set below rather than through onOptionsItemSelected.
        toolbar.inflateMenu(R.menu.toolbar_menu_dairy);

        TextView textView=view.findViewById(R.id.tv_toolbar_title);
        textView.setText(getResources().getString(R.string.toolbar_title_dairy));

        // The card is looked up through the activity instead of through the view passed in here.
        cv_dairy_editDairy=getActivity().findViewById(R.id.cv_dairy_editDairy);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.toolbar_menu_edit_dairy:
                        // Showing plays an 800 ms flip-in at once. Hiding starts a 900 ms flip-out
                        // and sets the card GONE only after 800 ms, so the card stays visible for
                        // most of the animation instead of vanishing before it plays.
                        isVisible=!isVisible;
                        if(isVisible){
                            cv_dairy_editDairy.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FlipInX).duration(800).playOn(view.findViewById(R.id.cv_dairy_editDairy));
                        }else{
                            YoYo.with(Techniques.FlipOutX).duration(900).playOn(view.findViewById(R.id.cv_dairy_editDairy));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cv_dairy_editDairy.setVisibility(View.GONE);
                                }
                            },800);
                        }
                        break;
                    case R.id.toolbar_menu_deleteDairy:
                        AlertDialog.Builder dialog=new AlertDialog.Builder(view.getContext());
                        dialog.setTitle(view.getContext().getResources().getString(R.string.prompt));
                        dialog.setMessage(view.getContext().getResources().getString(R.string.dairy_menu_delete));
                        dialog.setCancelable(true);
                        dialog.setPositiveButton(view.getContext().getResources().getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Removes every Dairy row. The list is reloaded before the
                                        // adapter is notified, so the adapter sees the now empty
                                        // list.
                                        DataSupport.deleteAll(Dairy.class);
                                        initDairy();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                        dialog.setNegativeButton(view.getContext().getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    // Cancel does nothing beyond letting the dialog close.
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                        dialog.show();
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the menu holds only this fragment's items instead of adding them to
        // items already there.
        menu.clear();
        inflater.inflate(R.menu.toolbar_menu_dairy,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        et_dairy_edit=getActivity().findViewById(R.id.et_dairy_editDairy);
        iv_dairy_thump_up=getActivity().findViewById(R.id.iv_dairy_thump_up);
        iv_dairy_thump_down=getActivity().findViewById(R.id.iv_dairy_thump_down);
        bt_dairy_save=getActivity().findViewById(R.id.bt_dairy_saveDairy);

        // The save button is shown only while the text is non-empty. The StandUp animation replays
        // on every change while text is present, and clearing the text (as a save does) hides the
        // button again.
        et_dairy_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!TextUtils.isEmpty(et_dairy_edit.getText().toString())){
                    YoYo.with(Techniques.StandUp).duration(1000).playOn(bt_dairy_save);
                    bt_dairy_save.setVisibility(View.VISIBLE);
                }else
                    bt_dairy_save.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        iv_dairy_thump_up.setOnClickListener(this);
        iv_dairy_thump_down.setOnClickListener(this);
        bt_dairy_save.setOnClickListener(this);

        // initDairy only clears and refills this list object and the field is never reassigned
        // afterwards, so the list given to the adapter below is the same one that every reload
        // fills.
        mDairyList=new ArrayList<>();
        initDairy();

        recyclerView=getActivity().findViewById(R.id.rv_dairy_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new DairyAdapter(mDairyList);
        recyclerView.setAdapter(adapter);

        // Any local broadcast with action "UPDATE_DAIRY_ITEM" reloads the list. It is unregistered
        // in onDestroyView.
        broadcastManager=LocalBroadcastManager.getInstance(getContext());
        intentFilter=new IntentFilter();
        intentFilter.addAction("UPDATE_DAIRY_ITEM");
        dairyBroadcast=new UpdateDairyBroadcast();
        broadcastManager.registerReceiver(dairyBroadcast,intentFilter);
    }
    private void initDairy(){
        // Clearing first keeps a reload from adding every row a second time.
        mDairyList.clear();
        // Rows come back sorted by the detailTime column in descending order. Each row is copied
        // field by field into a TodayDairy.
        List<Dairy> dairies= DataSupport.order("detailTime desc").find(Dairy.class);
        for(Dairy dairy:dairies){
            String month=dairy.getMonth();
            String week=dairy.getWeek();
            int year=dairy.getYear();
            String curDate=dairy.getCurDate();
            String detailTime=dairy.getDetailTime();
            // This local shadows the performance field and only carries the stored rating into the
            // TodayDairy. The rating being edited is not touched.
            int performance=dairy.getPerformance();
            String dairyText=dairy.getDairyContent();

            TodayDairy todayDairy=new TodayDairy(month,week,year,dairyText,performance,curDate,detailTime);
            mDairyList.add(todayDairy);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_dairy_thump_up:
                // Choosing one thumb resets the other icon, so only one rating shows as selected
                // and performance holds the last one tapped.
                iv_dairy_thump_up.setImageResource(R.drawable.like_select);
                iv_dairy_thump_down.setImageResource(R.drawable.dislike_nor);
                performance=1;
                break;
            case R.id.iv_dairy_thump_down:
                iv_dairy_thump_down.setImageResource(R.drawable.dislike_select);
                iv_dairy_thump_up.setImageResource(R.drawable.like_nor);
                performance=2;
                break;
            case R.id.bt_dairy_saveDairy:
                // With no rating chosen (performance 0) only a toast is shown and nothing is
                // saved.
                if(performance!=0){
                    String dairyContent=et_dairy_edit.getText().toString();
                    // Month, week, year, date and time are all read from one GetTimeUtils at the
                    // moment of saving.
                    GetTimeUtils timeUtils=new GetTimeUtils();
                    Dairy dairy=new Dairy();
                    dairy.setMonth(timeUtils.getMonth());
                    dairy.setWeek(timeUtils.getWeek());
                    dairy.setYear(timeUtils.getYear());
                    dairy.setCurDate(timeUtils.getCurDate());
                    dairy.setDetailTime(timeUtils.getDetailTime());
                    dairy.setDairyContent(dairyContent);
                    dairy.setPerformance(performance);
                    // After the row is written, the form is reset. Clearing the text hides the
                    // save button through the watcher. isVisible goes back to false, so the next
                    // tap on the edit item shows the card again. performance returns to 0, so
                    // another save needs a new rating.
                    dairy.save();
                    et_dairy_edit.setText("");
                    iv_dairy_thump_up.setImageResource(R.drawable.like_nor);
                    iv_dairy_thump_down.setImageResource(R.drawable.dislike_nor);
                    cv_dairy_editDairy.setVisibility(View.GONE);
                    isVisible=false;
                    performance=0;
                    initDairy();
                    adapter.notifyDataSetChanged();
                }else{
                    TastyToast.makeText(getContext(),getContext().getResources().getString(R.string.dairy_toast_text),TastyToast.LENGTH_SHORT,TastyToast.INFO);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again each time the view
        // is created anew.
        broadcastManager.unregisterReceiver(dairyBroadcast);
    }
    /**
     * Inner, non-static class, so that it can call initDairy and reach this fragment's adapter.
     * LocalBroadcastManager delivers to it on the main thread.
     */
    class UpdateDairyBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            initDairy();
            adapter.notifyDataSetChanged();
        }
    }
}
