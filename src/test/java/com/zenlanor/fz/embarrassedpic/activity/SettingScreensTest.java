/*
 * Tests the screens reached from the sidebar against the local API server: section subscription,
 * settings (cache cleanup, dialog release, recommended apps, logout), about and feedback. Before
 * each test, StandInServer.reset empties the server and the app's singletons. Each test then
 * builds its activity with Robolectric and uses StandInServer.await to wait for background
 * callbacks. Effects on the server are read back from StandInServer.state(), a JSON dump of what
 * the server kept.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.AboutPresenter;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.sqlite.model.SectionModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.task.SectionSyncTask;
import com.zenlanor.fz.embarrassedpic.util.DialogHelper;
import com.zenlanor.fz.embarrassedpic.util.ImageDirCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The sidebar's subscriptions and settings screens, with about and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		// Runs first, so each test gets an empty server, a new database and no login.
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void subscribingASectionIsKeptLocallyAndOnTheServer() throws Exception {
		// Subscriptions are stored per user on the server, so a login comes first.
		StandInServer.logIn(3);
		Answer<ApiResult> answer = new Answer<ApiResult>();
		// run() finishes the section sync before the activity is created, so the selection list
		// already holds the sections.
		assertTrue(StandInServer.run(SectionSyncTask.create(answer, app), answer).isSuccess());
		SectionSelectionActivity activity = Robolectric.setupActivity(SectionSelectionActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.section_selection_listview);
		int position = 0;
		// Searches by id rather than by position, because the order comes from the sync. If
		// section 3 is missing, getItem fails once the search runs past the end.
		while (((SectionModel) list.getAdapter().getItem(position)).getSectionId() != 3L) {
			position++;
		}

		list.performItemClick(null, position, position);
		// The toast signals that the subscribe request has come back.
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(activity.getString(R.string.section_selection_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertTrue(SectionService.getInstance(app).findBySectionId(3L).getEnabled());
		assertTrue(((SectionModel) list.getAdapter().getItem(position)).getEnabled());
		JSONObject subscriptions = new JSONObject(StandInServer.state()).getJSONObject("subscriptions");
		// The subscriptions object has one key, and its list gains 3 after 1 and 2.
		assertEquals("[1,2,3]", subscriptions.getJSONArray(subscriptions.keys().next()).toString());
	}

	@Test
	public void cleaningTheCacheLeavesItEmpty() throws Exception {
		// Puts a 2048-byte file in the image cache folder, so the screen reports 2KB before the
		// cleanup.
		File dir = new File(new ImageDirCache(app).getDirectory());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "picture.0"));
		out.write(new byte[2048]);
		out.close();
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		final TextView size = (TextView) activity.findViewById(R.id.settings_cleanup_cache_size);
		// The size is worked out in the background, so the test waits until the label reads 2KB.
		await(() -> "2KB".equals(size.getText().toString()));

		activity.findViewById(R.id.settings_cleanup_cache).performClick();
		// Confirming the dialog starts the cleanup, and the toast marks its end.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		// After the cleanup, both the toast and the size label read 0M.
		assertEquals(activity.getString(R.string.sys_setting_cleanup_success, "0M"), ShadowToast.getTextOfLatestToast());
		assertEquals("0M", size.getText().toString());
		// only the emptied folders are left
		assertEquals(0, dir.listFiles(File::isFile).length);
	}

	@Test
	public void aDialogClosedWithTheBackKeyIsLetGo() throws Exception {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.settings_cleanup_cache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back on the dialog dismisses it, and the idle lets its dismiss handling run.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		// DialogHelper keeps shown dialogs in a private static map named dialogs. Reading it by
		// reflection shows that the dismissed one is no longer held.
		Field kept = DialogHelper.class.getDeclaredField("dialogs");
		kept.setAccessible(true);
		assertFalse(((Map<?, ?>) kept.get(null)).containsValue(dialog));
	}

	@Test
	public void aLoggedInUserOpensARecommendedAppAndLogsOut() throws Exception {
		// After logIn(2), the settings_weibo entry is disabled and settings_qq stays enabled.
		StandInServer.logIn(2);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(activity.findViewById(R.id.settings_weibo).isEnabled());
		assertTrue(activity.findViewById(R.id.settings_qq).isEnabled());
		final ListView links = (ListView) activity.findViewById(R.id.settings_app_recommand_listview);
		// The recommended apps load from the server, and three come back.
		await(() -> links.getAdapter() != null && links.getAdapter().getCount() == 3);

		links.performItemClick(null, 0, 0);
		// Clicking the first entry opens its link. The intent is read from the application's
		// shadow, not the activity's, and the app then records an OPEN of a LINK on the server.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1:18080/link/1", opened.getDataString());
		await(() -> new JSONObject(StandInServer.state()).getJSONArray("tracks").length() == 1);
		JSONObject track = new JSONObject(StandInServer.state()).getJSONArray("tracks").getJSONObject(0);
		assertEquals("OPEN", track.getString("actionType"));
		assertEquals("LINK", track.getString("objectType"));

		// Logout finishes the screen with result code -1 (RESULT_OK) and removes the stored user.
		activity.findViewById(R.id.settings_logout).performClick();
		await(() -> activity.isFinishing());
		assertEquals(-1, shadowOf(activity).getResultCode());
		assertEquals(null, UserService.getInstance(app).find());
	}

	@Test
	public void theAboutPageShowsTheServersHtml() throws Exception {
		// AboutPresenter keeps a static instance. Clearing it makes this activity start without
		// one left over from an earlier test.
		AboutPresenter.instance = null;
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		final WebView web = (WebView) activity.findViewById(R.id.browser_view);
		// Waits until the WebView has received content through loadDataWithBaseURL.
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

		// Loaded as it is, not URL-decoded, so a '#' or '%' in it stays.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The html is the assertion message, so a failure shows what actually arrived.
		assertTrue(html, html.contains("<h3>关于我们</h3>"));
	}

	@Test
	public void feedbackNeedsContentAndReachesTheServer() throws Exception {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		EditText content = (EditText) activity.findViewById(R.id.feedback_content);
		((EditText) activity.findViewById(R.id.feedback_contact)).setText("alice@example.org");

		// With a contact but no content, submitting sets an error on the content field and starts
		// an animation on it.
		activity.findViewById(R.id.feedback_submit).performClick();
		assertEquals(activity.getString(R.string.feedback_content_empty), content.getError().toString());
		assertNotNull(content.getAnimation());

		content.setText("more pictures please");
		// With content filled in, the feedback goes to the server. The toast marks the answer, and
		// the screen finishes.
		activity.findViewById(R.id.feedback_submit).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertTrue(activity.isFinishing());
		// The server keeps exactly one feedback entry, with both fields as they were typed.
		JSONArray feedback = new JSONObject(StandInServer.state()).getJSONArray("feedback");
		assertEquals(1, feedback.length());
		assertEquals("alice@example.org", feedback.getJSONObject(0).getString("contact"));
		assertEquals("more pictures please", feedback.getJSONObject(0).getString("content"));
	}
}
