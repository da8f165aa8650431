package com.zenlanor.fz.embarrassedpic;

import static org.junit.Assert.assertEquals;

import com.sohu.changyan.Changyan;
import com.sohu.changyan.model.response.CYLoadInfoResponse;

import com.zenlanor.fz.embarrassedpic.api.StandInServer;
import com.zenlanor.fz.embarrassedpic.api.StandInServer.CommentAnswer;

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

	private String source;

	@Before
	public void setUp() throws Exception {
		StandInServer.reset();
		CommentApi.init(RuntimeEnvironment.getApplication());
		source = "t" + System.nanoTime();
	}

	CYLoadInfoResponse loadTopic() throws Exception {
		CommentAnswer answer = new CommentAnswer();
		CommentApi.loadComments(source, "标题", "http://127.0.0.1:18080/img/" + source + ".png", "hot", 20, answer);
		return (CYLoadInfoResponse) answer.await().result;
	}

	/** Without a token the comment is refused before anything is sent. */
	@Test
	public void submitWithoutTokenFails() throws Exception {
		Changyan.getInstance().getOAuthApi().cleanAccessToken();
		CommentAnswer submit = new CommentAnswer();
		CommentApi.submitComment(loadTopic().topic_id, "不错", submit);
		assertEquals(990101, submit.await().failure.error_code);
	}

	/** An error reply of the service (unknown topic) reaches onCYRequestFailed with its code. */
	@Test
	public void errorReplyFails() throws Exception {
		CommentAnswer answer = new CommentAnswer();
		CommentApi.loadComments(987654321, "hot", 1, answer);
		assertEquals(10004, answer.await().failure.error_code);
	}
}
