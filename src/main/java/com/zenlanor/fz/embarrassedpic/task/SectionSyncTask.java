/*
 * Brings the local section table in line with the server's list. doInBackground fetches the list,
 * first deletes each local row whose section id is absent from it, then writes every server
 * section, keeping the local row id and, for signed-out users, the local enabled flag and
 * subscribe time. A new section is enabled at once when it is a default section and the
 * default-selection preference is set, and each new one raises the red-point preference.
 * SessionManager observers are notified on the main thread afterwards; "0" means the list was
 * applied, a failed call or null data gives "-1".
 */
package com.zenlanor.fz.embarrassedpic.task;

import android.os.Handler;
import android.os.Looper;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.infos.QuerySectionInfo;
import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.zenlanor.fz.embarrassedpic.api.model.BaseServiceResponse;
import com.zenlanor.fz.embarrassedpic.api.model.main.QuerySectionRequest;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import cn.draberex.framework.base.BaseTask;
import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Preferences;

import java.util.List;

public final class SectionSyncTask extends BaseTask {

    private MyApp app;

    private SectionSyncTask(ResultCallback<ApiResult> callback, MyApp app) {
        super(callback);
        this.app = app;
    }

    public static SectionSyncTask create(ResultCallback<ApiResult> callback, MyApp app) {
        return new SectionSyncTask(callback, app);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResult result = new ApiResult();
        final QuerySectionRequest request = new QuerySectionRequest();
        BaseServiceResponse<QuerySectionInfo> response = app.getService()
                .querySection(request);
        if (response.isSuccessful()) {
            QuerySectionInfo info = response.getData();
            if (info != null) {
                SectionInfo[] list = info.getList();
                // 1. 删除本地过期频道数据
                List<SectionModel> locals = SectionService.getInstance(app)
                        .findAll();
                for (SectionModel sectionModel : locals) {
                    // i is declared outside the loop so its final value shows whether a match was
                    // found.
                    int i = 0;
                    for (; i < list.length; ++i) {
                        if (sectionModel.getSectionId() == list[i].getID()) {
                            break;
                        }
                    }
                    // Reaching list.length means no server entry matched; e.g. local ids {3, 7}
                    // against server ids {3, 5} removes only the row for 7.
                    if (i == list.length) {
                        SectionService.getInstance(app).remove(sectionModel);
                    }
                }
                // Read once before the loop, so every new section in this run is judged by the
                // same setting.
                boolean isDefaultSelected = Preferences.getBoolean(app, "k_section_default");
                for (SectionInfo modelInfo : list) {
                    SectionModel localModel = SectionService.getInstance(app)
                            .findBySectionId(modelInfo.getID());
                    SectionModel model = SectionModel
                            .converter(modelInfo);
                    if (localModel != null) {
                        // Reusing the local row id makes the save target the existing row.
                        model.setId(localModel.getId());
                        // 用户登陆情况下，只更新最新频道数据
                        if (AccountHelper.isLoggedIn(app)) {
                            // For a signed-in user only the id is kept, so the server's enabled
                            // flag and subscribe time replace the local ones.
                            model.setId(localModel.getId());
                        } else {
                            // 用户未登陆的默认频道app本地应用用户缓存数据
                            model.setId(localModel.getId());
                            // Only these two fields are carried over; every other field still
                            // comes from the freshly converted server model.
                            model.setEnabled(localModel.getEnabled());
                            model.setSubscripeTime(localModel.getSubscripeTime());
                        }
                        SectionService.getInstance(app).saveOrUpdate(model);
                    } else {
                        // 新频道为默认频道且已设置默认选中时，直接启用
                        if(isDefaultSelected&& model.getDefaultSection()) {
                            model.setEnabled(true);
                        }
                        SectionService.getInstance(app).saveOrUpdate(model);
                        // 添加新频道的同时将红点标志打开
                        Preferences.putBoolean(app, "k_section_redpoint", true);
                    }
                }
                // Runs only after all table writes, so the refresh sees the synced list. The
                // observers redraw views, so they are told on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        SessionManager.getInstance(app).notifyChanged();
                    }
                });
                // The early return keeps the success path from falling through to the "-1" below.
                result.state = "0";
                return result;
            }
        }
        // Reached when the call fails or the response has no data.
        result.state = "-1";
        return result;
    }
}
