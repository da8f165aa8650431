/*
 * Each test uses a fresh topic name, calls CommentApi or the SDK's OAuth API, and blocks on a
 * CommentAnswer until the callback reports a result or a failure. The authorize test builds the
 * OAuth page from the intent its host activity started. It drives that page until the server on
 * port 18081 records the comment.
 */
package com.zenlanor.fz.embarrassedpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.oauthapi.CYOAuthActivity;

import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.CommentAnswer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CommentApi (as MyApp sets it up) against the comment service stand-in on 127.0.0.1:18081.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentApiTest {

	/**
	 * Made unique per test through nanoTime, so topics never clash on the server.
	 */
	private String source;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		CommentApi.init(RuntimeEnvironment.getApplication());
		source = "t" + System.nanoTime();
	}

	/**
	 * Returns the loaded topic once the callback fires; its topic_id feeds the other tests.
	 */
	CYLoadInfoResponse loadTopic() throws Exception {
		CommentAnswer answer = new CommentAnswer();
		CommentApi.loadComments(source, "标题", "http://127.0.0.1:18080/img/" + source + ".png", "hot", 20, answer);
		return (CYLoadInfoResponse) answer.await().result;
	}

	/** Without a token the comment is refused before anything is sent. */
	@Test
	public void submitWithoutTokenFails() throws Exception {
		// Clears any token left by another test, so the comment is always refused.
		Changyan.getInstance().getOAuthApi().cleanAccessToken();
		CommentAnswer submit = new CommentAnswer();
		CommentApi.submitComment(loadTopic().topic_id, "不错", submit);
		// The refusal arrives through the same callback, as failure code 990101.
		assertEquals(990101, submit.await().failure.error_code);
	}

	/** Authorizing to post: the page is given the authorize URL and posts the comment with the new token. */
	@Test
	public void authorizeAndPostPostsTheComment() throws Exception {
		long topicId = loadTopic().topic_id;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Changyan.getInstance().getOAuthApi().startAuthorizeAndPost(host, "授权后发表", topicId);
		// The OAuth page starts from the exact intent that startAuthorizeAndPost sent.
		CYOAuthActivity page = Robolectric.buildActivity(CYOAuthActivity.class,
				shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		WebView webView = (WebView) page.findViewById(1);
		// the host does the browser's part: the authorize page answers with the redirect
		shadowOf(webView).getWebViewClient().onPageStarted(webView,
				StandInServer.call("GET", shadowOf(webView).getLastLoadedUrl()), null);
		// Polls the server's admin state until it contains the posted text.
		StandInServer.await(() -> StandInServer.call(18081, "GET", "/admin/state").contains("授权后发表"));
	}

	/** An error reply of the service (unknown topic) reaches onCYRequestFailed with its code. */
	@Test
	public void errorReplyFails() throws Exception {
		CommentAnswer answer = new CommentAnswer();
		// 987654321 is a topic the server doesn't know, so it answers with error 10004.
		CommentApi.loadComments(987654321, "hot", 1, answer);
		assertEquals(10004, answer.await().failure.error_code);
	}
}
