/*
 * Turns a playback error into a message dialog. The what and extra codes are not read, so every
 * error shows the same text. Tapping the dialog's button dismisses it and then finishes the player
 * activity.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;

/**
 * 播放出错监听
 * 
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final MPlayerActivity activity;

    PlayerErrorListener(MPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // 显示播放出错提示，点击后关闭页面

        DialogHelper.showMessageDialog(this.activity.activity, this.activity.getString(R.string.mplayer_error),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissing first closes the dialog before the activity it belongs to is
                        // finished.
                        DialogHelper.dismissDialog(activity.activity);
                        activity.finish();
                    }
                });
        // 返回true，不让系统再显示播放错误对话框
        return true;
    }

}
