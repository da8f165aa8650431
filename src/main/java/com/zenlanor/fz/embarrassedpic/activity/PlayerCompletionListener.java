/*
 * Ends the player screen when the video finishes: a long toast with the end-of-playback text is
 * shown through the activity's context, then the activity is finished.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.zenlanor.fz.embarrassedpic.R;

/**
 * 视频播放完成监听
 * 
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final MPlayerActivity activity;

    PlayerCompletionListener(MPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // 显示播放结束提示
        Toast.makeText(this.activity.context, R.string.mplayer_end, Toast.LENGTH_LONG).show();
        // 关闭页面
        this.activity.finish();
    }
}
