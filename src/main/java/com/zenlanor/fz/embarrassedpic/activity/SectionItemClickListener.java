/*
 * Toggles the subscription of a tapped section. Sections marked fixed ignore taps. For the others,
 * an enabled section is unsubscribed and a disabled one is subscribed. Either way a task is
 * started for that one section id, with a callback that reports the outcome and reloads the list
 * on success. The activity's loadSections is also called right after the task is started.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.task.SubscribeTask;
import com.zenlanor.fz.embarrassedpic.task.UnsubscribeTask;
import cn.draberex.framework.utils.Logger;

/**
 * 处理板块选择界面条目点击
 * 
 */
final class SectionItemClickListener implements AdapterView.OnItemClickListener {

    final SectionSelectionActivity activity;

    SectionItemClickListener(SectionSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 取出板块数据
        SectionModel section = (SectionModel) parent.getAdapter().getItem(position);
        // 取得勾选状态值
        boolean enabled = section.getEnabled();
        // 只有不是必须订阅的板块才允许进行订阅、退订操作
        if (!section.getFixed()) {
            // 判读是退订还是订阅操作
            if (enabled) {
                SectionManager manager = this.activity.sectionManager;
                SectionUnsubscribeCallback callback = new SectionUnsubscribeCallback(activity);
                if (section == null) {
                    Logger.debug("SectionModel is null");
                } else {
                    // The task takes an array of ids, but here the array holds only the tapped
                    // section.
                    Long[] sectionIds = { section.getSectionId() };
                    // SectionUnsubscribeCallback receives the task's result, shows the toast and
                    // refreshes the caches.
                    UnsubscribeTask.create(callback, manager.context, sectionIds).execute(new Void[0]);
                }
            } else {
                SectionManager manager = this.activity.sectionManager;
                SectionSubscribeCallback callback = new SectionSubscribeCallback(activity);
                if (section == null) {
                    Logger.debug("SectionModel is null");
                } else {
                    Long[] sectionIds = { section.getSectionId() };
                    SubscribeTask.create(callback, manager.context, sectionIds).execute(new Void[0]);
                }
            }
            // 刷新列表
            this.activity.loadSections();
        }
    }
}
