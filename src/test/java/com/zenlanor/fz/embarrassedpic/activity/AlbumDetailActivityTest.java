/*
 * Drives AlbumDetailActivity under Robolectric. Each test stores a home list through
 * StandInServer, opens an album's detail with an intent and waits, by polling, for asynchronous
 * loads. It then asserts on list rows, toasts, started intents and the JSON state the server
 * records for each action. setUp resets the server, clears the static singletons of AlbumListCache
 * and CommentApi, re-initialises CommentApi and resets the admin side, in that order, so no state
 * crosses tests. The helpers open, row and pull scroll and touch whichever activity the latest
 * open built.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.call;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.clearStatics;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.logIn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.zenlanor.fz.embarrassedpic.CommentApi;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.adapter.AlbumDetailAdapter;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.infos.PhotosInfo;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.sqlite.model.AlbumModel;
import com.zenlanor.fz.embarrassedpic.sqlite.model.PhotoModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;
import com.zenlanor.fz.embarrassedpic.view.PullToRefreshListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The album detail screen against the API and comment stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

	/**
	 * Set once per test in setUp and used as context for every service lookup.
	 */
	private MyApp app;
	/**
	 * Replaced by each open call; every helper acts on the latest activity.
	 */
	private AlbumDetailActivity detail;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		// this test's application for the singletons that keep one
		clearStatics(AlbumListCache.class, CommentApi.class);
		app = (MyApp) RuntimeEnvironment.getApplication();
		// CommentApi is initialised again after its statics were cleared, this time with this
		// test's application.
		CommentApi.init(app);
		// A second reset, through the admin HTTP endpoint, on top of StandInServer.reset().
		call("POST", "http://127.0.0.1:18081/admin/reset");
	}

	@Test
	public void showsTheAlbumsPhotosAndRants() throws Exception {
		// Section -1 holds album 125 as an album that is no ad; it has three photos, the second
		// being 1252.
		open(-1L, 125L);
		assertEquals(3, photos().getCount());
		assertEquals(1252L, (long) ((PhotoModel) photos().getItem(1)).getPhotoId());
		// getChildAt(1) is the first photo's row, because child 0 of the unscrolled ListView is
		// its header; row() uses the same offset of one.
		assertEquals("动图：转圈的小猫", text(list().getChildAt(1), R.id.album_title_name));
		// no links for an album that is no ad; the rants footer offers the input
		assertEquals(0, detail.recommendAdapter.getCount());
		assertNotNull(detail.commentFootView.findViewById(R.id.edit_layout));
	}

	@Test
	public void anAlbumNotStoredShowsItsPhotosWithoutTitle() throws Exception {
		// An album built from an ID alone, not read from AlbumService, so it carries no title, and
		// the intent has no k_pageindex.
		PhotosInfo info = new PhotosInfo();
		info.setID(125L);
		Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("k_album", AlbumModel.converter(info));
		detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		// Album 125 still loads its three photos; only the first row's title view is hidden.
		await(() -> detail.photoAdapter != null && photos().getCount() == 3);
		assertEquals(View.GONE, row(0).findViewById(R.id.album_title_name).getVisibility());
	}

	@Test
	public void withoutTheCommentServiceThePhotosShowAndACommentPanelStopsLoading() throws Exception {
		// With the comment service off before open, the photos still load, and only the comment
		// panel's request fails.
		StandInServer.commentService(false);
		open(-1L, 125L);
		View row = row(0);
		// Tapping the comment icon starts the row's comment load; after the server-error toast,
		// the row's loading bar must be hidden again.
		row.findViewById(R.id.album_detail_multibtn_comment_icon).performClick();
		await(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, row.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void anAdAlbumShowsItsLinksAndRecordsTheOpen() throws Exception {
		// Section 3 holds album 123 as an ad album, whose detail lists two recommended links.
		open(3L, 123L);
		assertEquals(2, detail.recommendAdapter.getCount());
		// Position 1 picks the second link; its view intent goes to link 5, and the open is
		// recorded as an OPEN action on LINK 5.
		detail.recommendListView.performItemClick(null, 1, 1);
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:18080/link/5", link.getDataString());
		// The record is sent asynchronously, so await polls the server state instead of asserting
		// at once.
		await(() -> StandInServer.state().contains("\"actionType\": \"OPEN\", \"objectType\": \"LINK\", \"objectID\": [\"5\"]"));
	}

	@Test
	public void pullingAtTheEndOpensTheNextAlbumAndTheNextPage() throws Exception {
		open(-1L, 125L);
		// The first pull at the end of album 125 moves to the next album on home page 0, 122,
		// whose photos start at 1221.
		pull();
		await(() -> detail.album.getAlbumId() == 122L && photos().getCount() == 3
				&& ((PhotoModel) photos().getItem(0)).getPhotoId() == 1221L);
		// the last album of page 0 is followed by the first one of page 1, which the server sends
		detail.album = AlbumService.getInstance(app).findByAlbumId(106L);
		pull();
		await(() -> detail.album.getAlbumId() == 105L && ((PhotoModel) photos().getItem(0)).getPhotoId() == 1051L);
		// pageIndex moved from 0 to 1 because album 105 came from the page the server sent.
		assertEquals(1, detail.pageIndex);
		// after the oldest album there is none
		detail.album = AlbumService.getInstance(app).findByAlbumId(101L);
		pull();
		await(() -> "没有更多专辑了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPhotoOpensTheGalleryAGifItsViewerAVideoAPlayer() throws Exception {
		open(-1L, 125L);
		// An ordinary photo at index 0 opens AlbumGalleryActivity for a result, with
		// k_albummodel_index 0.
		row(0).findViewById(R.id.album_detail_image).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(AlbumGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(0, gallery.getIntExtra("k_albummodel_index", -1));
		// Photo 1252 in row 1 is a GIF, so its tap starts ShowGifViewActivity with the PhotoModel
		// as a serializable extra.
		row(1).findViewById(R.id.album_detail_image).performClick();
		Intent gif = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowGifViewActivity.class.getName(), gif.getComponent().getClassName());
		assertEquals(1252L, (long) ((PhotoModel) gif.getSerializableExtra("k_photo_model")).getPhotoId());
		// A second open replaces detail; in album 124 of section 4 the third photo is a video,
		// whose tap starts a generic ACTION_VIEW of type video/mp4.
		open(4L, 124L);
		row(2).findViewById(R.id.album_detail_image).performClick();
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		// resolveActivity shows that the manifest's intent filter, not an explicit component,
		// routes this mp4 view to MPlayerActivity.
		assertEquals(MPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(video, 0).activityInfo.name);
	}

	@Test
	public void aLoggedInUserCommentsOnAPhoto() throws Exception {
		open(-1L, 125L);
		View row = row(0);
		row.findViewById(R.id.album_detail_multibtn_comment_icon).performClick();
		// With no comments yet the row shows no_comment, and the activity's edit layout becomes
		// visible.
		await(() -> row.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, detail.editTextLayout.getVisibility());
		detail.commentEdit.setText("好看");
		detail.sendButton.performClick();
		// logged out the tap does nothing
		assertTrue(detail.sendButton.isEnabled());
		// Once logged in, the same tap sends the text still in commentEdit.
		logIn();
		detail.sendButton.performClick();
		await(() -> StandInServer.state().contains("\"actionType\": \"COMMENT\", \"objectType\": \"PHOTO\", \"objectID\": [\"1251\"]"));
		assertTrue(StandInServer.state().contains("\"content\": \"好看\""));
		// The album's stored comment count and the row's counter both go from 0 to 1.
		assertEquals(1, (int) AlbumService.getInstance(app).findByAlbumId(125L).getCommentCount());
		assertEquals("1", text(row, R.id.album_detail_multibtn_comment));
		// The row's PullToRefreshListView wraps the ListView whose adapter gets the new comment
		// once it reloads.
		ListView comments = ((PullToRefreshListView) row.findViewById(R.id.album_detail_comment_listview)).getRefreshableView();
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("好看", text(comments.getAdapter().getView(0, null, comments), R.id.comment_content));
		// a failed next page ends the loading
		StandInServer.commentService(false);
		PullToRefreshListView more = (PullToRefreshListView) row.findViewById(R.id.album_detail_comment_listview);
		// pullUp scrolls to the end and drags up past the release distance, asking for the next
		// comment page, which fails with the service off.
		GalleryScreensTest.pullUp(more);
		// isRefreshing must turn false, so a failed page still ends the pull.
		await(() -> !more.isRefreshing());
		assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserRantsOnceAndLikesARantOnce() throws Exception {
		logIn();
		open(-1L, 125L);
		// The rant input is in the list footer, so the list is scrolled to its last item to lay
		// the footer out.
		list().setSelection(list().getCount() - 1);
		detail.commentFootView.findViewById(R.id.edit_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.edit_text);
		// typing stops at 15 characters
		for (char c : "一二三四五六七八九十一二三四五六".toCharArray()) {
			input.append(String.valueOf(c));
		}
		// Sixteen characters are appended one at a time, yet the counter reads 15/15, so the
		// sixteenth was rejected.
		assertEquals("15/15", text(dialog.getWindow().getDecorView(), R.id.text_size));
		input.setText("太可爱了");
		dialog.findViewById(R.id.send).performClick();
		await(() -> StandInServer.state().contains("\"actionType\": \"RANT\", \"objectType\": \"PHOTOS\", \"objectID\": [\"125\"]"));
		// After the rant is posted, the footer gets a tu_cao_content view with its text.
		await(() -> detail.commentFootView.findViewById(R.id.tu_cao_content) != null);
		TextView rant = (TextView) detail.commentFootView.findViewById(R.id.tu_cao_content);
		assertEquals("太可爱了", rant.getText().toString());
		// A second rant from the same user is refused on the device with a toast.
		detail.commentFootView.findViewById(R.id.edit_layout).performClick();
		assertEquals("喂喂，你已经吐槽过了", ShadowToast.getTextOfLatestToast());
		// Idling the main looper lets pending work from the rant finish before the like tap.
		shadowOf(Looper.getMainLooper()).idle();
		rant.performClick();
		// A support_count of 1 in the server state confirms the first like; the second tap is
		// refused on the device.
		await(() -> StandInServer.state().contains("\"support_count\": 1"));
		rant.performClick();
		assertEquals("你已经顶过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void votesAndSharesFromThePhotoRow() throws Exception {
		logIn();
		open(-1L, 125L);
		View row = row(0);
		// A DING on photo 1251 sets the row's counter to 1, shows a popup window, raises the
		// album's stored ding count to 6 and marks the photo liked for this user.
		row.findViewById(R.id.album_detail_multibtn_ding_icon).performClick();
		await(() -> "1".equals(text(row, R.id.album_detail_multibtn_ding)));
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(6, (int) AlbumService.getInstance(app).findByAlbumId(125L).getDingCount());
		assertTrue(LikedService.getInstance(app).getIsLiked(AccountHelper.getUserId(app), "1251"));
		// a second vote on the photo from this device is refused and counted nowhere
		row.findViewById(R.id.album_detail_multibtn_cai_icon).performClick();
		await(() -> "您已顶或踩过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(row, R.id.album_detail_multibtn_cai));
		assertFalse(StandInServer.state().contains("\"actionType\": \"CAI\""));

		// The share panel opens inside the row, its text being album_detail_share_content filled
		// with the album title and "（1）".
		row.findViewById(R.id.album_detail_multibtn_share_icon).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.album_detail_share_inc).getVisibility());
		assertEquals(app.getString(R.string.album_detail_share_content, "动图：转圈的小猫（1）"),
				text(row, R.id.album_detail_share_input));
		// Sending records SHARE on PHOTO 1251 and closes the panel; the admin state then holds the
		// shared text.
		row.findViewById(R.id.album_detail_share_btn).performClick();
		await(() -> StandInServer.state().contains("\"actionType\": \"SHARE\", \"objectType\": \"PHOTO\", \"objectID\": [\"1251\"]"));
		assertEquals(View.GONE, row.findViewById(R.id.album_detail_share_inc).getVisibility());
		assertTrue(call("GET", "http://127.0.0.1:18081/admin/state").contains("动图：转圈的小猫（1）"));
	}

	/** The album's section is on the home list's page 0 (as the home list stores it); its detail is opened. */
	private void open(long sectionId, long albumId) throws Exception {
		// loadHome stores the section's home list so AlbumService can find albumId; the album
		// model and page index 0 travel in the intent.
		StandInServer.loadHome(sectionId);
		Intent intent = new Intent(app, AlbumDetailActivity.class)
				.putExtra("k_album", AlbumService.getInstance(app).findByAlbumId(albumId)).putExtra("k_pageindex", 0);
		detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		// setup() runs create, start and resume; the photos load asynchronously, so await waits
		// until the adapter exists and has rows.
		await(() -> detail.photoAdapter != null && photos().getCount() > 0);
	}

	private ListView list() {
		return detail.listView;
	}

	private AlbumDetailAdapter photos() {
		// The list has a header and a footer, so getAdapter returns a HeaderViewListAdapter
		// wrapping AlbumDetailAdapter.
		return (AlbumDetailAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
	}

	/** The row of the photo at position, scrolled into view. */
	private View row(int position) {
		// position + 1 skips the header at list position 0; after idling, the selected row is the
		// first child, so getChildAt(0) is the photo's row.
		list().setSelection(position + 1);
		shadowOf(Looper.getMainLooper()).idle();
		return list().getChildAt(0);
	}

	/** Pulls the list up at its end, past the release distance. */
	private void pull() {
		// Scrolling to the last item and idling puts the list at its end before the drag starts.
		list().setSelection(list().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View view = detail.findViewById(R.id.frag_ptr_list);
		long t = SystemClock.uptimeMillis();
		// One gesture at x 100 on frag_ptr_list, all sharing one event time: down at y 400, moves
		// to 200 and 10, up at 10, a 390-pixel upward drag.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_UP, 10 } }) {
			// (int) e[0] turns the float back into the MotionEvent action constant.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}

	private static String text(View parent, int id) {
		// Fails with a ClassCastException if id is not a TextView, and with a NullPointerException
		// if parent does not contain it.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
