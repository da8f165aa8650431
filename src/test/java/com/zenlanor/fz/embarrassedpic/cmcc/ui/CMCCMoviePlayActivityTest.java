/*
 * Checks CMCCMoviePlayActivity, MyVideoView and CYouMediaPlayer on top of Robolectric's
 * ShadowMediaPlayer. That shadow only opens data sources registered beforehand, either with
 * addMediaInfo (duration and preparation delay) or with addException, so each test registers its
 * source before any player touches it. Results that arrive in the background are waited for with
 * StandInServer.await on a condition. The tests then read state back through isPlaying and through
 * the error listener.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.cmcc.media.CYouMediaPlayer;
import com.zenlanor.fz.embarrassedpic.cmcc.media.MyVideoView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The player with MyVideoView on the CYouPlayer stand-in; the host's media player knows the movie.
 * CYouMediaPlayer is also run on the host's media player itself, as its other decoding scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class CMCCMoviePlayActivityTest {

	@Test
	public void playsTheMovieOfItsIntent() {
		String url = "http://127.0.0.1:18080/video/cmcc600003.mp4";
		// MediaInfo(60000, 500) gives a 60-second movie that finishes preparing 500 ms after
		// prepareAsync.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 500));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMCCMoviePlayActivity.class)
				.putExtra(CMCCMoviePlayActivity.INTENT_EXTRA_URL, url)
				.putExtra(CMCCMoviePlayActivity.INTENT_EXTRA_TITLE, "长街尽头");
		CMCCMoviePlayActivity activity = Robolectric.buildActivity(CMCCMoviePlayActivity.class, intent).setup().get();
		MyVideoView video = activity.findViewById(R.id.mid_video);

		// the system hands the video its surface while the movie is still preparing
		SurfaceView surface = (SurfaceView) video.getChildAt(0);
		// Robolectric never creates a surface on its own, so the test calls surfaceCreated on
		// every registered callback itself.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// One second covers the 500 ms preparation delay, so preparing ends and playback starts
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(video.isPlaying());
		// The title extra from the intent is shown in the media controller.
		assertEquals("长街尽头", ((TextView) activity.findViewById(R.id.tv_media_controller_title)).getText().toString());
	}

	@Test
	public void aVideoGivenByPlainPathTakesTapsAndTurns() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is built directly with the FFmpeg software scheme, with no activity intent
		// behind it.
		MyVideoView video = new MyVideoView(activity, CYouMediaPlayer.CYDecodingSchemeFFmpegSoftware);
		activity.setContentView(video);
		// play is tapped before there is anything to play
		video.findViewById(R.id.ib_media_controller_play).performClick();
		// A tap on play with no source must neither start playback nor throw.
		assertFalse(video.isPlaying());

		// a path without a list of rates, turned to landscape, and its rate label tapped
		video.setVideoPath("http://127.0.0.1:18080/video/m.mp4", "Film", null, false);
		video.setScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape the view takes its parent's full height.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		// There is no assertion here: the test passes as long as this tap does not throw with no
		// rate list.
		video.findViewById(R.id.tv_media_controller_currentrate).performClick();
	}

	@Test
	public void theHostPlayerReportsASourceItCannotOpen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Uri uri = Uri.parse("file:///sdcard/Movies/none.mp4");
		// The exception is tied to this exact context-and-URI data source, so any player opening
		// it fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, uri), new IOException("no such file"));

		// prepared in place, the failure is thrown
		CYouMediaPlayer player = new CYouMediaPlayer(CYouMediaPlayer.CYDecodingSchemeMediaPlayer);
		player.setDataSource(app, uri);
		try {
			// A synchronous prepare throws the registered IOException. If it returns normally,
			// fail() ends the test.
			player.prepare();
			fail();
		} catch (IOException expected) {
		}

		// prepared in the background, it reaches the error listener
		int[] error = { 0 };
		CYouMediaPlayer background = new CYouMediaPlayer(CYouMediaPlayer.CYDecodingSchemeMediaPlayer);
		background.setOnErrorListener((mp, what, extra) -> {
			error[0] = what;
			return true;
		});
		background.setDataSource(app, uri);
		background.prepareAsync();
		// The same failure during prepareAsync is reported to the error listener as
		// MEDIA_ERROR_UNKNOWN.
		StandInServer.await(() -> error[0] == CYouMediaPlayer.MEDIA_ERROR_UNKNOWN);
	}

	@Test
	public void aLiveStreamThatCannotReconnectReportsAnError() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Uri uri = Uri.parse("rtsp://127.0.0.1/live/1");
		DataSource source = DataSource.toDataSource(app, uri);
		// A preparation delay of 0 makes the stream ready as soon as it is prepared.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer[] host = { null };
		// Keeps the shadow of the most recently created host MediaPlayer, the one CYouMediaPlayer
		// makes inside, so the test can fire its completion later.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> host[0] = shadow);
		CYouMediaPlayer player = new CYouMediaPlayer(CYouMediaPlayer.CYDecodingSchemeMediaPlayer);
		int[] error = { 0 };
		player.setOnPreparedListener(mp -> mp.start());
		// In this setup the end of the stream must not reach onCompletion; fail() catches it if it
		// does.
		player.setOnCompletionListener(mp -> fail());
		player.setOnErrorListener((mp, what, extra) -> {
			error[0] = what;
			return true;
		});
		// The source is opened through the three-argument setDataSource with true. The test relies
		// on that for the reconnect that follows completion.
		player.setDataSource(app, uri, true);
		player.prepareAsync();
		StandInServer.await(() -> player.isPlaying());

		// the stream ends, and its source is gone when the player reconnects
		ShadowMediaPlayer.addException(source, new IOException("stream gone"));
		// Fires completion on the host player. The reconnect then opens the source, which now
		// throws.
		host[0].invokeCompletionListener();
		StandInServer.await(() -> error[0] == CYouMediaPlayer.MEDIA_ERROR_UNKNOWN);
		// After the error, playback has stopped.
		assertFalse(player.isPlaying());
	}
}
