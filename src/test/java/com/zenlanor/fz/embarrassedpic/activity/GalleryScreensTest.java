/*
 * Tests the gallery, comment, share, GIF and video activities under Robolectric against
 * StandInServer. setUp resets the server and its admin state and clears the static singletons of
 * the album cache, the picture and image loaders and the comment client. It then re-initialises
 * CommentApi, marks external storage mounted and creates PictureLoader again, so each test starts
 * as a new process would. photos() stores home page 0 and loads an album's photos through
 * AlbumDetailApi into PhotoService; asynchronous results are polled with await, and touch sends
 * timed MotionEvent sequences for swipes, taps and pulls.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.call;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.clearStatics;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.logIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.draberex.framework.api.ApiResult;

import com.sohu.changyan.model.CYComment;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.widget.gif.GifView;
import com.zenlanor.fz.embarrassedpic.AlbumDetailApi;
import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.ApiClientConfig;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.CommentAnswer;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.util.PictureLoader;
import com.zenlanor.fz.embarrassedpic.view.MyImageView;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;

import image.loader.core.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The gallery, comment, share, GIF and video screens against the API and comment stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		call("POST", "http://127.0.0.1:18081/admin/reset");
		app = (MyApp) RuntimeEnvironment.getApplication();
		// a fresh process: no album list, picture loader or comment client of an earlier test
		clearStatics(AlbumListCache.class, PictureLoader.class, ImageLoader.class, CommentApi.class);
		CommentApi.init(app);
		// The save test writes under the external storage directory, which needs the mounted
		// state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as the process start does (AppInitializer runs once per JVM here)
		PictureLoader.getInstance(app);
	}

	@Test
	public void swipesZoomsAndVotesInTheGallery() throws Exception {
		logIn(2);
		AlbumGalleryActivity gallery = openGallery(0);
		// Index 0 of album 125 is photo 1251.
		assertEquals(1251L, (long) gallery.currentPhoto.getPhotoId());
		// a short quick swipe to the left turns one photo
		touch(gallery.gallery, new float[] { MotionEvent.ACTION_DOWN, 200, 300, 0 },
				new float[] { MotionEvent.ACTION_MOVE, 170, 300, 20 }, new float[] { MotionEvent.ACTION_UP, 120, 300, 40 });
		// the gallery's scroll runs frame by frame (a second of 20 ms frames)
		for (int i = 0; i < 50; i++) {
			// Each step moves the clock 20 ms and runs at most one pending main-looper task, so
			// scroll frames posted with delays come due one at a time.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		// A 80-pixel leftward swipe over 40 ms moved the selection one photo on, to 1252.
		assertEquals(1252L, (long) gallery.currentPhoto.getPhotoId());
		// Two taps 150 ms apart at the same point make a double tap, which zooms the selected
		// MyImageView to scale 2.
		touch(gallery.gallery, new float[] { MotionEvent.ACTION_DOWN, 150, 300, 0 },
				new float[] { MotionEvent.ACTION_UP, 150, 300, 50 }, new float[] { MotionEvent.ACTION_DOWN, 150, 300, 150 },
				new float[] { MotionEvent.ACTION_UP, 150, 300, 200 });
		assertEquals(2F, ((MyImageView) gallery.gallery.getSelectedView()).getScale(), 0.01F);

		// back from the comments with their copy of the list, which the vote counts on
		gallery.findViewById(R.id.album_detail_multibtn_comment_icon).performClick();
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("modelList", new ArrayList<PhotoModel>(PhotoService.getInstance(app).queryPhotoModelList(125L))));
		// The DING goes to the current photo 1252, setting its counter to 1 and the album's stored
		// ding count to 6.
		gallery.findViewById(R.id.album_detail_multibtn_ding_icon).performClick();
		await(() -> "1".equals(gallery.dingText.getText().toString()));
		assertTrue(StandInServer.state().contains("\"actionType\": \"DING\", \"objectType\": \"PHOTO\", \"objectID\": [\"1252\"]"));
		assertEquals(6, (int) AlbumService.getInstance(app).findByAlbumId(125L).getDingCount());
		assertTrue(LikedService.getInstance(app).getIsLiked(AccountHelper.getUserId(app), "1252"));
		gallery.finish();
		// finish() sets the result, and the gallery returns its list under k_photomodel_list,
		// where index 1, photo 1252, now has one ding.
		List<PhotoModel> back = (List<PhotoModel>) shadowOf(gallery).getResultIntent().getSerializableExtra("k_photomodel_list");
		assertEquals(1, (int) back.get(1).getDingCount());
	}

	@Test
	public void savesTheCachedPhotoAndAsksForAMediaScan() throws Exception {
		AlbumGalleryActivity gallery = openGallery(2);
		MyImageView image = (MyImageView) gallery.gallery.getSelectedView();
		// Saving needs the decoded bitmap, so the test waits until the image view holds a
		// BitmapDrawable with a bitmap.
		await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		gallery.findViewById(R.id.download).performClick();
		// The toast text after its prefix is the saved file's path; the file must sit in
		// EmbarrassedPic/save under external storage and be non-empty.
		File saved = new File(ShadowToast.getTextOfLatestToast().replace("图片已保存于： ", ""));
		assertEquals(Environment.getExternalStorageDirectory() + "/EmbarrassedPic/save", saved.getParent());
		assertTrue(saved.length() > 0);
		// The last broadcast must ask the media scanner to scan the saved file's URI.
		Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void readsLoadsMoreLikesAndPostsComments() throws Exception {
		logIn(2);
		ArrayList<PhotoModel> photos = photos(125L);
		PhotoModel photo = photos.get(0);
		CommentAnswer topic = new CommentAnswer();
		// Loading hot comments for photo 1251 creates its topic; that topic_id is used to post 20
		// comments one after another, each awaited before the next.
		CommentApi.loadComments("1251", photo.getTitle(), photo.getOriginalUrl(), "hot", 20, topic);
		for (int i = 0; i < 20; i++) {
			CommentAnswer posted = new CommentAnswer();
			CommentApi.submitComment(((CYLoadInfoResponse) topic.await().result).topic_id, "第" + i + "条", posted);
			posted.await();
		}
		Intent intent = new Intent(app, CommentActivity.class).putExtra("modelList", photos).putExtra("position", 0);
		CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// 20 is both the page size and the number posted, so the first page is exactly full; the
		// screen also waits for the authors' avatars.
		await(() -> screen.adapter != null && screen.adapter.getCount() == 20 && screen.avatars != null);

		screen.findViewById(R.id.comment_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText("  ");
		// A text of spaces counts as empty and is refused with a toast before anything is sent.
		dialog.findViewById(R.id.send).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.edit_text)).setText("好看");
		dialog.findViewById(R.id.send).performClick();
		await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		await(() -> StandInServer.state().contains("\"actionType\": \"COMMENT\", \"objectType\": \"PHOTO\", \"objectID\": [\"1251\"]"));
		// The posted comment raises album 125's stored comment count to 1.
		assertEquals(1, (int) AlbumService.getInstance(app).findByAlbumId(125L).getCommentCount());

		// pulled up at the end: page 2 holds the 21st comment; a failed load leaves it to the next pull
		await(() -> screen.adapter.getCount() == 20 && screen.loadingBar.getVisibility() == View.GONE);
		StandInServer.commentService(false);
		// With the comment service off, the pull for page 2 fails, shows the error toast and stops
		// refreshing.
		pullUp(screen.pullList);
		await(() -> !screen.pullList.isRefreshing());
		assertEquals("服务器异常请稍后再试", ShadowToast.getTextOfLatestToast());
		StandInServer.commentService(true);
		pullUp(screen.pullList);
		// The retry loads page 2, holding the 21st comment: 20 posted earlier plus the one just
		// sent.
		await(() -> screen.adapter.getCount() == 21 && !screen.pullList.isRefreshing());

		ListView list = screen.listView;
		// A click on the first comment likes it once; a second click is refused on the device.
		list.performItemClick(null, 0, 0);
		await(() -> ((CYComment) list.getAdapter().getItem(0)).support_count == 1);
		list.performItemClick(null, 0, 0);
		assertEquals("你已经顶过", ShadowToast.getTextOfLatestToast());
		// an afternoon comment shows its 24-hour time
		((CYComment) list.getAdapter().getItem(0)).create_time = new GregorianCalendar(2026, 2, 5, 14, 30).getTimeInMillis();
		assertEquals("03月05日 14:30", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_time)).getText().toString());

		screen.finish();
		// The result list under modelList carries photo 1251's comment count of 1.
		List<PhotoModel> back = (List<PhotoModel>) shadowOf(screen).getResultIntent().getSerializableExtra("modelList");
		assertEquals(1, (int) back.get(0).getCommentCount());
	}

	@Test
	public void aFailedCommentLoadEndsTheLoadingBar() throws Exception {
		logIn(2);
		ArrayList<PhotoModel> photos = photos(125L);
		Intent intent = new Intent(app, CommentActivity.class).putExtra("modelList", photos).putExtra("position", 0);
		// the comment service is out of reach
		StandInServer.commentService(false);
		// The first screen starts with the comment service down, so its load fails and the loading
		// bar hides.
		CommentActivity down = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		await(() -> down.loadingBar.getVisibility() == View.GONE);
		assertEquals("服务器异常请稍后再试", ShadowToast.getTextOfLatestToast());
		// the comments come, their authors' avatars don't
		StandInServer.commentService(true);
		CommentAnswer topic = new CommentAnswer();
		// One comment is posted, so the next load returns an author whose avatar must be looked
		// up.
		CommentApi.loadComments("1251", photos.get(0).getTitle(), photos.get(0).getOriginalUrl(), "hot", 20, topic);
		CommentApi.submitComment(((CYLoadInfoResponse) topic.await().result).topic_id, "好看", new CommentAnswer());
		// The posted text appears in the admin state once the comment service has it.
		await(() -> call(18081, "GET", "/admin/state").contains("好看"));
		// ApiClientConfig's service URL is moved to an address the app server is not on, so the
		// avatar lookup fails while comments still load.
		ApiClientConfig.setServiceUrl("http://127.0.0.1:1");
		// Clearing the toasts makes sure the awaited error toast comes from the second screen.
		ShadowToast.reset();
		CommentActivity noAvatars = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		await(() -> noAvatars.loadingBar.getVisibility() == View.GONE);
		assertEquals("服务器异常请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesThroughTheBoundAccount() throws Exception {
		logIn(3);
		// opened without a photo, the share button has nothing to share
		AlbumShareActivity bare = Robolectric.buildActivity(AlbumShareActivity.class).setup().get();
		bare.findViewById(R.id.album_detail_share_btn).performClick();
		// Without a photo in the intent, the tap does nothing and the activity stays open.
		assertFalse(bare.isFinishing());
		PhotoModel photo = photos(125L).get(0);
		Intent intent = new Intent(app, AlbumShareActivity.class).putExtra("model", photo);
		AlbumShareActivity share = Robolectric.buildActivity(AlbumShareActivity.class, intent).setup().get();
		// After logIn(3), the bound account's type shows as QQ.
		assertEquals("QQ", ((TextView) share.findViewById(R.id.account_leixin_text)).getText().toString());
		StringBuilder text = new StringBuilder();
		// 140 digits fill the limit; a 141st character inserted at the end is rejected, leaving
		// the text unchanged and zero characters left.
		for (int i = 0; i < 140; i++) {
			text.append(i % 10);
		}
		share.contentInput.setText(text);
		share.contentInput.setSelection(140);
		share.contentInput.getText().insert(140, "多");
		assertEquals(text.toString(), share.contentInput.getText().toString());
		assertEquals("还可以输入0字", share.wordCountText.getText().toString());

		share.findViewById(R.id.album_detail_share_btn).performClick();
		await(() -> share.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The text shared on the server is the typed text followed by the photo's original URL.
		assertTrue(call("GET", "http://127.0.0.1:18081/admin/state").contains(text + photo.getOriginalUrl()));
	}

	@Test
	public void showsADownloadedGif() throws Exception {
		photos(125L);
		Intent intent = new Intent(app, ShowGifViewActivity.class).putExtra("k_photo_model",
				PhotoService.getInstance(app).findByPhotoId(1252L));
		ShowGifViewActivity screen = Robolectric.buildActivity(ShowGifViewActivity.class, intent).setup().get();
		// The GIF is downloaded asynchronously; once it is done, the container holds exactly one
		// GifView and the loading bar is gone.
		await(() -> screen.gifContainer.getChildCount() == 1);
		assertTrue(screen.gifContainer.getChildAt(0) instanceof GifView);
		assertEquals(View.GONE, screen.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void playsTheVideoOfItsIntent() throws Exception {
		String url = "http://127.0.0.1:18080/video/v1243.mp4";
		MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, player.loadingView.getVisibility());
		video.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		assertEquals(View.GONE, player.loadingView.getVisibility());
		// Completion shows the mplayer_end toast and finishes the activity.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(app.getString(R.string.mplayer_end), ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	/** The gallery as the album detail screen opens it: album 125's photos, at index. */
	private AlbumGalleryActivity openGallery(int index) throws Exception {
		Intent intent = new Intent(app, AlbumGalleryActivity.class).putExtra("k_photomodel_list", photos(125L))
				.putExtra("k_albummodel_index", index);
		// windowFocusChanged(true) after setup gives the gallery window focus, as a shown window
		// would have.
		AlbumGalleryActivity gallery = Robolectric.buildActivity(AlbumGalleryActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		// currentPhoto is set asynchronously after create, so the callers wait for it.
		await(() -> gallery.currentPhoto != null);
		return gallery;
	}

	/** The album's photos as the detail screen has them: home page 0 stored, then the album's photos. */
	private ArrayList<PhotoModel> photos(long albumId) throws Exception {
		// Home page 0 of section -1 is stored first, as the detail screen would have it before
		// loading an album.
		StandInServer.loadHome(-1L);
		StandInServer.Answer<ApiResult> photos = new StandInServer.Answer<ApiResult>();
		// loadPhotos stores the album's photos in PhotoService and reports through the Answer; a
		// non-null result means the load has finished.
		AlbumDetailApi.getInstance(app, app).loadPhotos(albumId, photos);
		await(() -> photos.result != null);
		// The list is read back from PhotoService, so callers get the stored copy rather than the
		// API's answer.
		return new ArrayList<PhotoModel>(PhotoService.getInstance(app).queryPhotoModelList(albumId));
	}

	/** Pulls the list up at its end, past the release distance. */
	static void pullUp(PullToRefreshListView view) {
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The same drag as the album detail pull, but with rising event times of 0 to 30 ms: down
		// at y 400, moves to 200 and 10, up at 10.
		touch(view, new float[] { MotionEvent.ACTION_DOWN, 100, 400, 0 }, new float[] { MotionEvent.ACTION_MOVE, 100, 200, 10 },
				new float[] { MotionEvent.ACTION_MOVE, 100, 10, 20 }, new float[] { MotionEvent.ACTION_UP, 100, 10, 30 });
	}

	/** Touch events, each { action, x, y, milliseconds after the first }. */
	private static void touch(View view, float[]... events) {
		long t = SystemClock.uptimeMillis();
		for (float[] e : events) {
			// e[3] is added to the shared down time t; e[0] is cast back to the action constant,
			// and metaState is 0.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) e[3], (int) e[0], e[1], e[2], 0));
		}
	}
}
