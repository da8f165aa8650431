/*
 * Sends a tap on the section screen's back button through the activity's onBackPressed, so it acts
 * the same as the system back key.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;

/**
 * 处理板块选择界面返回按钮点击
 * 
 */
final class SectionBackClickListener implements View.OnClickListener {

    final SectionSelectionActivity activity;

    SectionBackClickListener(SectionSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

}
