/*
 * Wraps the Changyan client for the photo and album screens. init must run before any other call:
 * it points the client at the configured url and credentials and keeps a singleton. Loading topics
 * and comments, posting and upvoting are static pass-throughs that answer through a
 * CYRequestListener. publish also reads the saved passport file to choose where to share.
 */
package com.zenlanor.fz.embarrassedpic;

import android.content.Context;

import cn.draberex.framework.utils.ObjectFiles;

import com.google.gson.Gson;
import com.zenlanor.fz.embarrassedpic.config.AppInfo;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.model.response.CYUserInfoResponse;
import com.sohu.changyan.util.CYUtil;

/**
 * Comments, likes and shares of a photo or album through the Changyan client. A topic is found
 * by the photo's or album's id, title and url; its topic_id then names it in later calls.
 */
public class CommentApi {

	/** Comments per page; the first page is loaded with the same size. */
	private static final int PAGE_SIZE = 20;

	/**
	 * Set once by init with the application context, so it keeps no activity alive.
	 */
	private static CommentApi instance;

	private final Context context;

	private CommentApi(Context context) {
		this.context = context;
	}

	/**
	 * Sets up the client once, from the settings cy_api_url and (through AppInfo, so after
	 * AppInfo.system_init) the Changyan client id, secret and redirect uri. Later calls do
	 * nothing, so the logged-in user's token stays.
	 */
	public static synchronized void init(Context context) {
		// synchronized together with this null check makes the setup run only once, even when
		// several threads call init at the same time.
		if (instance == null) {
			// API_URL is a static field, so setting it changes every Changyan request in the
			// process, not only this class's.
			CYUtil.API_URL = context.getString(R.string.cy_api_url);
			Changyan.getInstance().initInstance(AppInfo.getChangyanClientId(),
					AppInfo.getChangyanClientSecret(), AppInfo.getChangyanRedirecturi());
			instance = new CommentApi(context.getApplicationContext());
		}
	}

	public static CommentApi getInstance(Context context) {
		init(context);
		return instance;
	}

	/**
	 * Loads (or creates) the topic with its first pageSize comments: a CYLoadInfoResponse.
	 */
	public static void loadComments(String sourceId, String title, String url, String order,
			int pageSize, CYRequestListener listener) {
		Changyan.getInstance().getShareApi().getTopicInfo(url, sourceId, title, null, null, order,
				"flat", pageSize, 5, listener);
	}

	/**
	 * Page pageNo (from 1) of a topic's comments: a CYCommentsResponse.
	 */
	public static void loadComments(int topicId, String order, int pageNo,
			CYRequestListener listener) {
		// Pages hold PAGE_SIZE 20 comments, so pageNo 3 asks for the comments after the first 40.
		Changyan.getInstance().getShareApi().getCommentList(topicId, order, "flat", PAGE_SIZE,
				pageNo, 5, listener);
	}

	/**
	 * Posts a comment as the logged-in user; without a token the listener fails with 990101.
	 */
	public static void submitComment(long topicId, String content, CYRequestListener listener) {
		Changyan.getInstance().getOAuthApi().postComment(topicId, content, null, 0L, null, null,
				listener);
	}

	/**
	 * Upvotes ("顶") a comment. The listener may be null.
	 */
	public static void support(long commentId, CYRequestListener listener) {
		Changyan.getInstance().getShareApi().doCommentAction(1, commentId, null, null, listener);
	}

	/**
	 * Shares text with the picture at url to the SNS accounts of the logged-in user's passports
	 * (file k_passport, e.g. ids 11 and 22 give share_list "11|22|"). Without passports the
	 * listener fails with album_share_account_cant_share.
	 */
	public void publish(int topicId, String text, String url, CYRequestListener listener) {
		CYUserInfoResponse user = (CYUserInfoResponse) ObjectFiles.readObject(context, "k_passport");
		// Every passport id is followed by '|', so a single passport 11 still gives '11|'.
		StringBuffer shareList = new StringBuffer();
		if (user != null && user.passports != null) {
			for (CYPassport passport : user.passports) {
				shareList.append(passport.passport_id + "|");
			}
		}
		// The list is also empty when the file holds a user with an empty passport list; the
		// listener then fails synchronously and shareComment is never called.
		if (shareList.length() == 0) {
			listener.onCYRequestFailed(new CYException(context
					.getString(R.string.album_share_account_cant_share)));
			return;
		}
		// The picture is sent as a one-element JSON array holding its url.
		Changyan.getInstance().getOAuthApi().shareComment(topicId, text,
				new Gson().toJson(new String[] { url }), shareList.toString(), listener);
	}
}
