/*
 * Opens a tapped friend link in whatever app handles its URL and records the click. Rows with no
 * item or an empty URL are ignored. Otherwise the URL is parsed into a view intent and started,
 * and an OPEN action of type LINK carrying the link id is recorded.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.api.infos.LinkInfo;
import com.zenlanor.fz.embarrassedpic.ActionRecorder;
import com.zenlanor.fz.embarrassedpic.helper.ActivityHelper;

/**
 * 处理友情链接条目点击
 * 
 */
final class SettingLinkItemClickListener implements AdapterView.OnItemClickListener {

    final SettingActivity activity;

    SettingLinkItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkInfo linkInfo = (LinkInfo) parent.getAdapter().getItem(position);
        if (linkInfo != null && !TextUtils.isEmpty(linkInfo.getUrl())) {
            // 打开网址
            String value = linkInfo.getUrl();
            Uri uri = Uri.parse(value);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is set because the intent is started through the context field, and Android
            // needs this flag when that context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.context.startActivity(intent);
            // 进入动画
            ActivityHelper.animateIn(this.activity.activity);
            // 记录友情链接的点击
            String[] contents = { String.valueOf(linkInfo.getID()) };
            ActionRecorder.getInstance(this.activity.context, this.activity.app).record(null, "OPEN", contents,
                    "LINK");
        }
    }

}
