/*
 * Shows every stored Review in a scrolling list, ordered by detailTime from latest to earliest.
 * onCreate sets up the toolbar, with a back arrow and its own title text view in place of the
 * action bar title. It then fills yoreReviewList from the database and gives that list to
 * YoreReviewAdapter. The list is read only once, in onCreate, so reviews saved later appear only
 * when the screen is opened again.
 */
package com.lornelia.theday;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.lornelia.theday.Moudle.YoreReview;
import com.lornelia.theday.adpater.YoreReviewAdapter;
import com.lornelia.theday.db.Review;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Lists every stored review, newest first, with a date header where the day changes.
 */
public class ReviewYoreActivity extends AppCompatActivity {

    private List<YoreReview> yoreReviewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_yore);

        Toolbar toolbar = findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        actionBar.setDisplayShowTitleEnabled(false);
        TextView mTitleText = findViewById(R.id.tv_toolbar_title);
        mTitleText.setText(getResources().getString(R.string.toolbar_title_yore_review));

        initYoreReview();

        RecyclerView recyclerView = findViewById(R.id.rv_review_yoreList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new YoreReviewAdapter(yoreReviewList));
    }

    private void initYoreReview() {
        // The order compares detailTime as text, which matches time order only for fixed-width
        // values such as "2026-12-15 08:00:00" and "2026-12-14 09:00:00".
        List<Review> reviews = DataSupport.order("detailTime desc").find(Review.class);
        for (Review review : reviews) {
            // Passes event, idea, month, week, year and curDate on to each row; detailTime is used
            // only to sort and is not passed.
            yoreReviewList.add(new YoreReview(review.getEvent(), review.getIdea(), review.getMonth(),
                    review.getWeek(), review.getYear(), review.getCurDate()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is acted on, but every item returns true and so counts as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
