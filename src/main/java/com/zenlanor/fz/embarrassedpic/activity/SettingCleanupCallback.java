/*
 * Finishes a cache cleanup. The progress dialog is closed first. A message with what 1 and the
 * value 0L is then passed to the activity's cache-size handler through dispatchMessage, which
 * handles it at once on the calling thread instead of queueing it. The toast shows cacheSize as
 * formatted after that call, and the session manager and album cache are told to refresh.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.widget.Toast;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;

/**
 * 处理缓存清理回调
 * 
 */
final class SettingCleanupCallback implements ResultCallback<ApiResult> {

    final SettingActivity activity;

    SettingCleanupCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        // 关闭进度对话框
        this.activity.progressDialog.cancel();
        // 复位缓存大小，并显示TIP
        this.activity.cacheSizeHandler.dispatchMessage(this.activity.cacheSizeHandler.obtainMessage(1, 0L));
        // cacheSize is read after the reset, so the message uses the size formatted after
        // the reset above.
        String sizeText = this.activity.formatSize(this.activity.cacheSize);
        Toast.makeText(this.activity.context, this.activity.getString(R.string.sys_setting_cleanup_success, sizeText),
                Toast.LENGTH_SHORT).show();
        // The same refresh sequence runs after a section subscription changes.
        SessionManager.getInstance(activity.context).notifyChanged();
        AlbumListCache.getInstance(activity.context, activity.app).reloadAlbums();
        AlbumListCache.getInstance(activity.context, activity.app).notifyChanged();
    }

}
