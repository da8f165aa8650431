/*
 * Runs once the media player has prepared the video: it keeps the screen on while playback lasts
 * and hides the activity's loading view.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 视频播放准备好
 * 
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final MPlayerActivity activity;

    PlayerPreparedListener(MPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // 设置播放时屏幕常亮
        mp.setScreenOnWhilePlaying(true);
        // 隐藏加载进度条
        this.activity.loadingView.setVisibility(View.GONE);
    }

}
