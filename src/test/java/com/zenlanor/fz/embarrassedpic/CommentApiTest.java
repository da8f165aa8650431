package com.zenlanor.fz.embarrassedpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.zenlanor.fz.embarrassedpic.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CommentApi (as MyApp sets it up) against the comment service stand-in on 127.0.0.1:18081.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentApiTest {

	/** Collects the one answer of a request, waiting on the main looper for it. */
	static class Answer implements CYRequestListener<Object> {
		Object result;
		CYException failure;
		boolean done;

		public void onCYRequestSucceeded(Object result) {
			this.result = result;
			done = true;
		}

		public void onCYRequestFailed(CYException failure) {
			this.failure = failure;
			done = true;
		}

		Answer await() throws Exception {
			for (int i = 0; i < 600 && !done; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue("no answer", done);
			return this;
		}
	}

	private String source;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		CommentApi.init(RuntimeEnvironment.getApplication());
		source = "t" + System.nanoTime();
	}

	/** Signs in at the stand-in (authorize, then token) and gives the token to the client. */
	static void logIn() throws Exception {
		HttpURLConnection authorize = (HttpURLConnection) new URL(
				"http://127.0.0.1:18081/api/oauth2/authorize?redirect_uri=http://localhost/cb").openConnection();
		authorize.setInstanceFollowRedirects(false);
		String code = authorize.getHeaderField("Location").replaceAll(".*code=([^&]*).*", "$1");
		HttpURLConnection token = (HttpURLConnection) new URL("http://127.0.0.1:18081/api/oauth2/token").openConnection();
		token.setDoOutput(true);
		OutputStream out = token.getOutputStream();
		out.write(("grant_type=authorization_code&code=" + code).getBytes("UTF-8"));
		out.close();
		InputStream in = token.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		Changyan.getInstance().getOAuthApi().setCYAccessToken(body.replaceAll(".*\"access_token\": *\"([^\"]*)\".*", "$1"));
	}

	CYLoadInfoResponse loadTopic() throws Exception {
		Answer answer = new Answer();
		CommentApi.loadComments(source, "标题", "http://127.0.0.1:18080/img/" + source + ".png", "hot", 20, answer);
		return (CYLoadInfoResponse) answer.await().result;
	}

	/** A comment submitted with a token is in the topic's comments and on its page 1. */
	@Test
	public void submittedCommentIsLoaded() throws Exception {
		logIn();
		CYLoadInfoResponse topic = loadTopic();
		assertEquals(0, topic.comments.size());
		Answer submit = new Answer();
		CommentApi.submitComment(topic.topic_id, "不错", submit);
		assertEquals(null, submit.await().failure);

		CYLoadInfoResponse loaded = loadTopic();
		assertEquals(topic.topic_id, loaded.topic_id);
		assertEquals(1, loaded.outer_cmt_sum);
		assertEquals("不错", loaded.comments.get(0).content);
		assertEquals("畅聊用户", loaded.comments.get(0).passport.nickname);
		Answer page = new Answer();
		CommentApi.loadComments(topic.topic_id, "hot", 1, page);
		assertEquals("不错", ((CYCommentsResponse) page.await().result).comments.get(0).content);
	}

	/** Without a token the comment is refused before anything is sent. */
	@Test
	public void submitWithoutTokenFails() throws Exception {
		Changyan.getInstance().getOAuthApi().cleanAccessToken();
		Answer submit = new Answer();
		CommentApi.submitComment(loadTopic().topic_id, "不错", submit);
		assertEquals(990101, submit.await().failure.error_code);
	}

	/** Supporting a comment raises its support_count at the service. */
	@Test
	public void supportRaisesCount() throws Exception {
		logIn();
		Answer submit = new Answer();
		CommentApi.submitComment(loadTopic().topic_id, "顶我", submit);
		submit.await();
		Answer support = new Answer();
		CommentApi.support(loadTopic().comments.get(0).comment_id, support);
		assertEquals(null, support.await().failure);
		assertEquals(1, loadTopic().comments.get(0).support_count);
	}

	/** An error reply of the service (unknown topic) reaches onCYRequestFailed with its code. */
	@Test
	public void errorReplyFails() throws Exception {
		Answer answer = new Answer();
		CommentApi.loadComments(987654321, "hot", 1, answer);
		assertEquals(10004, answer.await().failure.error_code);
	}
}
