/*
 * Stand-in for the operator (China Mobile) content and billing SDK behind CMCCOperation (no
 * registry serves it). Content list and detail come from a local catalogue file: the system
 * property "cmcc.catalogue", by default stubs/data/cmcc_catalogue.json (a JSON array of movies).
 * The list is served 20 movies a page as {"contentCount":N,"resultList":[...]}. Authorisation is
 * billing: the purchase it needs answers unpaid (code 32, purchase failed) unless a test has called
 * setPaid(true); paid, the play URL is handed over with code 22. Unknown content answers code 72,
 * an unreadable catalogue code 62. Results arrive on the main thread after the call has returned.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CMCCOperation {

	private static final int PAGE_SIZE = 20;
	private static final int CODE_OK = 0;
	private static final int CODE_PLAY_URL = 22;
	private static final int CODE_ORDER_FAIL = 32;
	private static final int CODE_DATA_ERROR = 62;
	private static final int CODE_NOT_FOUND = 72;

	private static CMCCOperation instance;
	private static boolean paid = false;

	public static synchronized CMCCOperation instance() {
		if (instance == null) {
			instance = new CMCCOperation();
		}
		return instance;
	}

	/** Only a test calls this, to stand for a purchase made. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Page numbers start at 1; a page past the end has an empty resultList. */
	public void getContentList(Context context, int page, CMCCDataLoadListener listener) {
		try {
			JSONArray movies = readCatalogue();
			JSONArray resultList = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, movies.length()); i++) {
				resultList.put(withoutPlayUrl(movies.getJSONObject(i)));
			}
			JSONObject result = new JSONObject();
			result.put("contentCount", movies.length());
			result.put("resultList", resultList);
			answer(listener, true, CODE_OK, result.toString());
		} catch (Exception e) {
			answer(listener, false, CODE_DATA_ERROR, e.toString());
		}
	}

	public void getContentListAfterLogin(Context context, int page, CMCCDataLoadListener listener) {
		getContentList(context, page, listener);
	}

	public void getDetailContent(Context context, String contentId, CMCCDataLoadListener listener) {
		try {
			JSONObject movie = find(contentId);
			if (movie == null) {
				answer(listener, false, CODE_NOT_FOUND, contentId);
			} else {
				answer(listener, true, CODE_OK, withoutPlayUrl(movie).toString());
			}
		} catch (Exception e) {
			answer(listener, false, CODE_DATA_ERROR, e.toString());
		}
	}

	public void getDetailContentAfterLogin(Context context, String contentId, CMCCDataLoadListener listener) {
		getDetailContent(context, contentId, listener);
	}

	public void doAuth(Context context, String contentId, int playerType, String rate, int orderType,
			CMCCDataLoadListener listener) {
		try {
			JSONObject movie = find(contentId);
			if (movie == null) {
				answer(listener, false, CODE_NOT_FOUND, contentId);
			} else if (!paid) {
				answer(listener, false, CODE_ORDER_FAIL, contentId);
			} else {
				answer(listener, false, CODE_PLAY_URL, movie.getString("playUrl"));
			}
		} catch (Exception e) {
			answer(listener, false, CODE_DATA_ERROR, e.toString());
		}
	}

	public void doAuthAfterLogin(Context context, String contentId, int playerType, String rate, int orderType,
			CMCCDataLoadListener listener) {
		doAuth(context, contentId, playerType, rate, orderType, listener);
	}

	private JSONArray readCatalogue() throws Exception {
		String path = System.getProperty("cmcc.catalogue", "stubs/data/cmcc_catalogue.json");
		return new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	private JSONObject find(String contentId) throws Exception {
		JSONArray movies = readCatalogue();
		for (int i = 0; i < movies.length(); i++) {
			if (movies.getJSONObject(i).optString("contentId").equals(contentId)) {
				return movies.getJSONObject(i);
			}
		}
		return null;
	}

	/** The play URL is handed over only by a paid authorisation. */
	private JSONObject withoutPlayUrl(JSONObject movie) throws Exception {
		JSONObject copy = new JSONObject(movie.toString());
		copy.remove("playUrl");
		return copy;
	}

	private void answer(final CMCCDataLoadListener listener, final boolean success, final int code,
			final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					listener.onSuccess(code, result);
				} else {
					listener.onFailure(code, result);
				}
			}
		});
	}
}
