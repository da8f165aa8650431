/*
 * Signs in through LoginTask, makes the server forget its tokens and users, then runs EditUserTask
 * and checks that the edit still succeeds. That is only possible if the task got a new token and
 * repeated the call. The new nickname must then show both in the server's user list and in the
 * local user row.
 */
package com.zenlanor.fz.embarrassedpic.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.draberex.framework.api.ApiResult;

import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.Answer;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The token renewal every signed-in call rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

	private MyApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Signs in with a sign derived from the name; the test fails here unless the sign-in succeeds.
	 */
	private void login(String name, int platformType) throws Exception {
		Answer<ApiResult> answer = new Answer<ApiResult>();
		LoginTask task = LoginTask.create(answer, app);
		task.setCredentials(name, "sign-of-" + name, platformType);
		assertTrue(StandInServer.run(task, answer).isSuccess());
	}

	@Test
	public void aTokenTheServerRejectsIsRenewedAndTheCallRepeated() throws Exception {
		login("bob", 2);
		// Keeps the token the app's service holds after sign-in, so the test can later see that it
		// was replaced.
		String oldToken = app.getService().getAccessToken().getAccessToken();
		// the server forgets every token (and user): the next call gets 401 invalid_token
		StandInServer.call("POST", "/admin/reset");

		Answer<ApiResult> answer = new Answer<ApiResult>();
		EditUserTask task = new EditUserTask(answer, app);
		task.setNickName("Bobby");
		assertTrue(StandInServer.run(task, answer).isSuccess());

		assertFalse(oldToken.equals(app.getService().getAccessToken().getAccessToken()));
		// The renewal signs bob in again on the emptied server, so bob is its first user again,
		// now carrying the edited nickname.
		JSONObject kept = new JSONObject(StandInServer.state()).getJSONArray("users").getJSONObject(0);
		assertEquals("bob", kept.getString("UserName"));
		assertEquals("Bobby", kept.getString("NickName"));
		assertEquals("Bobby", UserService.getInstance(app).find().getNickName());
	}
}
