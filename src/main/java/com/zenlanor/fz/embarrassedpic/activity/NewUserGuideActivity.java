/*
 * Runs a paged guide whose indicator follows the ScrollLayout and whose start button opens the
 * home page. initViews registers this activity as the layout's page listener, takes the child
 * count as the page total and disables the first indicator child. onIndexChanged then re-enables
 * the old indicator and disables the new one, so one indicator child marks the current page. Back
 * presses are swallowed, so the start button is the way forward from here.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;
import com.zenlanor.fz.embarrassedpic.view.PageChangeListener;
import com.zenlanor.fz.embarrassedpic.view.ScrollLayout;

public class NewUserGuideActivity extends BaseLoadingActivity implements
        PageChangeListener {
    private LinearLayout indicatorLayout;
    private int currentPage;
    private int pageCount;
    private ScrollLayout scrollLayout;
    private TextView startButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_newuser_guide;
    }

    @Override
    protected void initViews() {

        indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
        scrollLayout = ((ScrollLayout) findViewById(R.id.scroll_layout));
        startButton = (TextView) findViewById(R.id.newbie_guid_5);
        // Raised above its siblings so it stays on top of the scrolled pages and keeps receiving
        // clicks.
        startButton.bringToFront();
        scrollLayout.setOnViewChangeListener(this);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        HomePageActivity.class);
                startActivity(intent);
                ActivityHelper.addActivity(activity);
                finish();
            }
        });
        pageCount = scrollLayout.getChildCount();
        currentPage = 0;
        // Assumes the indicator layout has at least as many children as the scroll layout has
        // pages.
        indicatorLayout.getChildAt(this.currentPage).setEnabled(false);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onIndexChanged(int target) {
        // Out-of-range targets and repeats of the current page change nothing: with 5 pages, a
        // target of 5 or -1 returns here.
        if ((target < 0) || (target > this.pageCount - 1)) {
            return;
        }
        if (currentPage == target) {
            return;
        }
        this.indicatorLayout.getChildAt(this.currentPage).setEnabled(true);
        currentPage = target;
        this.indicatorLayout.getChildAt(this.currentPage).setEnabled(false);

    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityHelper.removeActivity(activity);
    }

}
