/*
 * Tests the account actions of the SidebarFragment in HomePageActivity against StandInServer.
 * setUp logs in the way a user would: clicking the name header starts AuthActivity for a result,
 * AuthActivityTest.logIn fills in that result, the result is handed back to the home screen, and
 * the test waits until the header shows the logged-in name. The tests then check the sidebar, the
 * server state from StandInServer.state() and the local UserService record, so each change has to
 * reach all three.
 */
package com.zenlanor.fz.embarrassedpic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.activity.AlbumSelectActivity;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivity;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivityTest;
import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.support.DefaultApiService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The sidebar's account jobs against the stand-ins: log in, rename, change the portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarFragmentTest {

	private ActivityController<HomePageActivity> controller;
	private HomePageActivity home;
	private SidebarFragment sidebar;

	/** Opens the home screen and logs in from the sidebar header. */
	@Before
	public void setUp() throws Exception {
		// Each test starts from a reset server, which lets serverUser take the first entry as this
		// test's user.
		StandInServer.reset();
		controller = Robolectric.buildActivity(HomePageActivity.class).setup();
		home = controller.get();
		sidebar = (SidebarFragment) home.getSupportFragmentManager().findFragmentById(R.id.left_frame);
		((View) sidebar.userNameView.getParent()).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup().get();
		// The result is delivered with the original intent, so it matches the home screen's
		// pending request.
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, AuthActivityTest.logIn(auth));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "畅聊用户".equals(sidebar.userNameView.getText().toString());
			}
		});
	}


	static JSONObject serverUser() throws Exception {
		return new JSONObject(StandInServer.state()).getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void renameShowsTipWhenEmptyAndSavesName() throws Exception {
		View ok = sidebar.nameModifyLayout.findViewById(R.id.name_modify_btn);
		// With the edit box still empty, pressing OK only shows the tip toast.
		ok.performClick();
		assertEquals(home.getString(R.string.menu_head_modify_username_tips), ShadowToast.getTextOfLatestToast());

		sidebar.nameModifyEdit.setText("新名字");
		ok.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "新名字".equals(sidebar.userNameView.getText().toString());
			}
		});
		// The new name must be stored both on the server and in the local user record.
		assertEquals("新名字", serverUser().getString("NickName"));
		assertEquals("新名字", UserService.getInstance(home).find().getNickName());
	}

	/** The screen restored in a new process logs the saved user in once from its sidebar and shows the name. */
	@Test
	public void restoredScreenLogsInAgain() throws Exception {
		Bundle saved = new Bundle();
		// Walking through pause, save, stop and destroy fills the bundle the way a screen that is
		// being killed would.
		controller.pause().saveInstanceState(saved).stop().destroy();
		// Logging out clears the shared in-memory session, as a new process would have none; only
		// the saved user remains.
		DefaultApiService.getDefaultApiService().logout();
		HomePageActivity restored = Robolectric.buildActivity(HomePageActivity.class).setup(saved).get();
		SidebarFragment side = (SidebarFragment) restored.getSupportFragmentManager().findFragmentById(R.id.left_frame);
		await(() -> "畅聊用户".equals(side.userNameView.getText().toString()));
		// One token from the login in setUp plus one from the restored screen makes 2; a second
		// re-login would make it 3.
		assertEquals(2, new JSONObject(StandInServer.state()).getJSONObject("tokens").length());
	}

	/** Two portrait changes in a row: each is uploaded and shown in the sidebar header. */
	@Test
	public void changedPortraitIsUploadedAndShown() throws Exception {
		// Two colours in turn check that the second change replaces the first in the header and
		// does not just show some picture.
		for (final int colour : new int[] { Color.RED, Color.BLUE }) {
			changePortrait(colour);
			final ImageView head = (ImageView) sidebar.userNameView.getRootView().findViewById(R.id.head_view);
			await(new Callable<Boolean>() {
				public Boolean call() {
					Drawable shown = head.getDrawable();
					// A drawable that is not a bitmap counts as pixel 0, which fails both colours:
					// red needs red near 255 and blue needs blue near 255.
					int pixel = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(5, 5) : 0;
					// the portrait goes up as a JPEG, so its colours come back near, not equal
					return Math.abs(Color.red(pixel) - Color.red(colour)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 16;
				}
			});
		}
		String id = serverUser().getString("ID");
		// The server holds a non-empty avatar under this user's ID.
		assertTrue(new JSONObject(StandInServer.state()).getJSONObject("avatars").getJSONObject(id).getInt("bytes") > 0);
		// the login uploaded the first portrait
		assertEquals(StandInServer.URL + "/avatar/" + id + "_3.jpg", UserService.getInstance(home).find().getHeadUrl());
	}

	/** Picks a picture of one colour from the album, crops it and hands it back to the sidebar. */
	private void changePortrait(int colour) {
		// Starts AlbumSelectActivity for a result.
		sidebar.headModifyLayout.findViewById(R.id.menu_modify_userhead).performClick();
		IntentForResult select = shadowOf(home).getNextStartedActivityForResult();
		AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, select.intent).setup().get();
		album.findViewById(R.id.album_select).performClick();
		IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The colour comes from the cropped bitmap returned next, not from the picture behind this
		// URI.
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(2003, crop.requestCode);
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(colour);
		// The cropped picture goes back under the "data" extra, and the album screen must finish
		// after it.
		shadowOf(album).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(album.isFinishing());
		// The album's own result code and intent are passed on to the home screen, as the
		// framework would do when the album finishes.
		shadowOf(home).receiveResult(select.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}
}
