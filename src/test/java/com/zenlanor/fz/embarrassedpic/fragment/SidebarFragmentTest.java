package com.zenlanor.fz.embarrassedpic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenlanor.fz.embarrassedpic.api.StandInServer.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.activity.AlbumSelectActivity;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivity;
import com.zenlanor.fz.embarrassedpic.activity.AuthActivityTest;
import com.zenlanor.fz.embarrassedpic.activity.HomePageActivity;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The sidebar's account jobs against the stand-ins: log in, rename, change the portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarFragmentTest {

	private HomePageActivity home;
	private SidebarFragment sidebar;

	/** Opens the home screen and logs in from the sidebar header. */
	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		sidebar = (SidebarFragment) home.getSupportFragmentManager().findFragmentById(R.id.left_frame);
		((View) sidebar.userNameView.getParent()).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login.intent).setup().get();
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
		ok.performClick();
		assertEquals(home.getString(R.string.menu_head_modify_username_tips), ShadowToast.getTextOfLatestToast());

		sidebar.nameModifyEdit.setText("新名字");
		ok.performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "新名字".equals(sidebar.userNameView.getText().toString());
			}
		});
		assertEquals("新名字", serverUser().getString("NickName"));
		assertEquals("新名字", UserService.getInstance(home).find().getNickName());
	}

	@Test
	public void changedPortraitIsUploadedAndShown() throws Exception {
		sidebar.headModifyLayout.findViewById(R.id.menu_modify_userhead).performClick();
		IntentForResult select = shadowOf(home).getNextStartedActivityForResult();
		AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, select.intent).setup().get();
		album.findViewById(R.id.album_select).performClick();
		IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(2003, crop.requestCode);
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(album).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(album.isFinishing());
		shadowOf(home).receiveResult(select.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return home.getString(R.string.menu_head_modify_portrait_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		String id = serverUser().getString("ID");
		assertTrue(new JSONObject(StandInServer.state()).getJSONObject("avatars").getJSONObject(id).getInt("bytes") > 0);
		assertEquals(StandInServer.URL + "/avatar/" + id + ".jpg", UserService.getInstance(home).find().getHeadUrl());
	}
}
