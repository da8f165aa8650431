/*
 * Support code shared by the activity tests. It makes sure the local Python API server answers,
 * resets the server's state over HTTP, and empties the static singletons of the app's services,
 * DAOs and managers, so each test sees a fresh database and no login. It can also put the app into
 * the states the start and login screens leave behind: sections synced, page 0 loaded, user logged
 * in. await() is the common wait: it polls a condition while idling Robolectric's main looper, so
 * callbacks posted from background threads get delivered. call() is a bare HTTP client for the
 * admin endpoints and for the comment service's OAuth steps.
 */
package com.zenlanor.fz.embarrassedpic.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import cn.draberex.framework.api.ApiResult;
import cn.draberex.framework.api.ResultCallback;
import cn.draberex.framework.utils.Preferences;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.response.CYUserInfoResponse;
import com.sohu.changyan.util.CYUtil;
import com.zenlanor.fz.embarrassedpic.AccountApi;
import com.zenlanor.fz.embarrassedpic.HomeLoader;
import com.zenlanor.fz.embarrassedpic.MyApp;
import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.SectionManager;
import com.zenlanor.fz.embarrassedpic.api.support.DefaultApiService;
import com.zenlanor.fz.embarrassedpic.manager.AlbumListCache;
import com.zenlanor.fz.embarrassedpic.manager.ConfigManager;
import com.zenlanor.fz.embarrassedpic.manager.NetworkStatus;
import com.zenlanor.fz.embarrassedpic.manager.SessionManager;
import com.zenlanor.fz.embarrassedpic.manager.UserLoginManager;
import com.zenlanor.fz.embarrassedpic.receiver.ConnectivityReceiver;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.AlbumDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.LaunchImageDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.PhotoDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.SectionDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.dao.impl.UserDaoImpl;
import com.zenlanor.fz.embarrassedpic.sqlite.model.UserModel;
import com.zenlanor.fz.embarrassedpic.sqlite.service.AlbumService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LaunchImageService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.LikedService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.PhotoService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.SectionService;
import com.zenlanor.fz.embarrassedpic.sqlite.service.UserService;
import com.zenlanor.fz.embarrassedpic.util.AccountHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the API stand-in (stubs/server.py on 127.0.0.1:18080), started once per JVM when
 * nothing answers there and reset before each test, plus a fresh start for the app's in-process
 * state (login token, database singletons), a login as the login screen leaves it and a way to run
 * a task to its callback.
 */
public final class StandInServer {

	/**
	 * call() resolves relative paths against this same host and port.
	 */
	public static final String URL = "http://127.0.0.1:18080";

	/** Keeps the one result a task hands to its callback. */
	public static final class Answer<T> implements ResultCallback<T> {
		/**
		 * Null until onResult runs; a later result replaces an earlier one.
		 */
		public T result;

		public void onResult(T result) {
			this.result = result;
		}
	}

	private StandInServer() {
	}

	/** Collects the one answer of a comment-service request. */
	public static final class CommentAnswer implements CYRequestListener<Object> {
		public Object result;
		public CYException failure;
		/**
		 * Set by either callback; await() polls it.
		 */
		boolean done;

		public void onCYRequestSucceeded(Object result) {
			this.result = result;
			done = true;
		}

		public void onCYRequestFailed(CYException failure) {
			this.failure = failure;
			done = true;
		}

		/** Waits on the main looper for the answer. */
		public CommentAnswer await() throws Exception {
			// Gives up after about 30 s, through the timeout assertion in StandInServer.await.
			StandInServer.await(() -> done);
			return this;
		}
	}

	/** Starts the server if needed, resets its state and the app's login and database. */
	public static void reset() throws Exception {
		// Checks the port every 100 ms. On the first miss it starts the script from the working
		// directory, appending its output to a log in the temp folder.
		for (int i = 0; !answers(); i++) {
			if (i == 0) {
				File log = new File(System.getProperty("java.io.tmpdir"), "stand-in-server.log");
				final Process server = new ProcessBuilder("python3", "stubs/server.py").directory(new File("."))
						.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
				// The hook stops the process when the JVM exits. A server that was already running
				// is reused and never stopped here.
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						server.destroy();
					}
				});
			}
			// Gives up after about 10 s of waiting.
			if (i > 100) {
				throw new IllegalStateException("stand-in server did not start");
			}
			Thread.sleep(100);
		}
		// Clears the server's state even when the server was already up from an earlier test.
		call("POST", "/admin/reset");
		// Points the comment client back at the reachable service, in case a test made it
		// unreachable.
		commentService(true);
		// Drops any login token left over from the previous test.
		DefaultApiService.getDefaultApiService().logout();
		// Each test has a new database and new managers; the services, DAOs and managers keep theirs
		// in static fields.
		clearStatics(AlbumService.class, PhotoService.class, SectionService.class,
				UserService.class, LaunchImageService.class, LikedService.class, AlbumDaoImpl.class,
				PhotoDaoImpl.class, SectionDaoImpl.class, UserDaoImpl.class, LaunchImageDaoImpl.class,
				AlbumListCache.class, SessionManager.class, ConfigManager.class, NetworkStatus.class,
				UserLoginManager.class, ConnectivityReceiver.class);
		// Drops the ORMLite helper, so the next database access opens a new one, after the statics
		// that held the old DAOs are cleared.
		OpenHelperManager.setHelper(null);
	}

	/** Points the comment client at the comment service's setting, or at a port where nothing answers. */
	public static void commentService(boolean reachable) {
		// The unreachable setting uses port 1 on the loopback host, where nothing listens, so
		// requests fail at connect.
		CYUtil.API_URL = reachable ? RuntimeEnvironment.getApplication().getString(R.string.cy_api_url)
				: "http://127.0.0.1:1/api/";
	}

	/** Empties the classes' static fields (not the final or primitive ones), as a fresh process has them. */
	public static void clearStatics(Class<?>... classes) throws Exception {
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				// Setting a final static throws IllegalAccessException, and a primitive field
				// rejects null with IllegalArgumentException, so both kinds are skipped and keep
				// their values.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** The sections synced from the server, as the start screens sync them. */
	public static void syncSections() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		Answer<ApiResult> synced = new Answer<ApiResult>();
		// The wait ends on any result, so a failed sync still returns; callers check the outcome
		// themselves.
		SectionManager.getInstance(app, app).syncSections(synced);
		await(() -> synced.result != null);
	}

	/** The home list of the section at page 0, stored as the start screens leave it. */
	public static void loadHome(long sectionId) throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The section and page index are stored before the sync and the load, as the start screens
		// leave them.
		Preferences.putLong(app, "k_section_id", sectionId);
		Preferences.putInt(app, "k_pageindex", 0);
		syncSections();
		Answer<ApiResult> loaded = new Answer<ApiResult>();
		// As with the sync, a failed load still ends the wait.
		HomeLoader.getInstance(app, app).loadPage(0, loaded);
		await(() -> loaded.result != null);
	}

	/** logIn(2): logged in through weibo. */
	public static void logIn() throws Exception {
		logIn(2);
	}

	/**
	 * Logged in as the login screen leaves it: the Changyan token and passports (file k_passport),
	 * the user of the platform with the token's expiry, and the app server's login.
	 */
	public static void logIn(int platform) throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The authorize call answers with a redirect, so call() returns its Location header, and
		// the regex keeps the hex code. If nothing matches, replaceAll returns the text unchanged.
		String code = call("GET", "http://127.0.0.1:18081/api/oauth2/authorize?redirect_uri=http://localhost/cb")
				.replaceAll("(?s).*code=([0-9a-f]*).*", "$1");
		// Trades the code for a token. The regex pulls access_token out of the JSON body, or
		// leaves the whole body if it is absent.
		String token = call("POST", "http://127.0.0.1:18081/api/oauth2/token?grant_type=authorization_code&code=" + code)
				.replaceAll("(?s).*\"access_token\": *\"([^\"]*)\".*", "$1");
		Changyan.getInstance().getOAuthApi().setCYAccessToken(token);
		final CYUserInfoResponse[] me = new CYUserInfoResponse[1];
		Changyan.getInstance().getOAuthApi().getUserInfo(new CYRequestListener<CYUserInfoResponse>() {
			public void onCYRequestSucceeded(CYUserInfoResponse response) {
				me[0] = response;
			}

			// Failures are ignored, so a failed lookup shows up only as await's timeout.
			public void onCYRequestFailed(CYException e) {
			}
		});
		await(() -> me[0] != null);
		// Mode 0 is MODE_PRIVATE, so an earlier file is replaced. The user info is written before
		// AccountHelper.getUserId runs.
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("k_passport", 0));
		out.writeObject(me[0]);
		out.close();
		String userId = AccountHelper.getUserId(app);
		UserModel user = new UserModel();
		user.setUserName(userId);
		user.setChangyanToken(token);
		// An expiry one hour from now keeps the token valid for the test.
		user.setCyTokenExpireTime(System.currentTimeMillis() + 3600000L);
		user.setPlatformType(platform);
		UserService.getInstance(app).saveOrUpdate(user);
		Answer<ApiResult> login = new Answer<ApiResult>();
		// The sign is built from the user id and the current time.
		AccountApi.getInstance(app).login(userId, AccountHelper.createSign(userId, System.currentTimeMillis()), platform, login);
		await(() -> login.result != null);
		// Fails at once if the app server did not accept the login.
		assertTrue(AccountApi.isLoggedIn(app));
	}

	/** The kept state of the API server (GET /admin/state). */
	public static String state() throws IOException {
		return call("GET", "/admin/state");
	}

	/** Runs the task as the app does and returns what reached its callback on the main thread. */
	public static <T> T run(AsyncTask<Object, ?, ?> task, Answer<T> answer) throws Exception {
		// get() waits up to 30 s for the background part and throws TimeoutException after that.
		// The idle then delivers onPostExecute, and with it the callback.
		task.execute();
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return answer.result;
	}

	/** Runs the main looper until the condition holds, waiting up to 30 s for background work. */
	public static void await(Callable<Boolean> done) throws Exception {
		// At most 600 rounds of 50 ms. The last call gives the condition one more chance before
		// the assertion.
		for (int i = 0; i < 600 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	private static boolean answers() {
		try {
			// Only opens a connection; no request is sent.
			new Socket("127.0.0.1", 18080).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * One plain request to the API server, e.g. call("POST", "/admin/reset"), or to the whole URL of
	 * another stand-in; returns the body, or the place a redirect points to.
	 */
	public static String call(String method, String path) throws IOException {
		return call(18080, method, path);
	}

	/** The same to another port of the stand-in: 18081 the comment service, 18082 the log endpoint. */
	public static String call(int port, String method, String path) throws IOException {
		// A full URL in path replaces the base, which is how the OAuth steps reach other ports. A
		// relative path goes to the given port.
		HttpURLConnection c = (HttpURLConnection) new URL(new URL("http://127.0.0.1:" + port), path).openConnection();
		c.setRequestMethod(method);
		// Redirects are not followed, so a Location header such as the OAuth one carrying the code
		// can be read.
		c.setInstanceFollowRedirects(false);
		if (c.getResponseCode() / 100 == 3) {
			return c.getHeaderField("Location");
		}
		// The \A delimiter makes the scanner return the whole body as one token, and an empty body
		// gives "". A 4xx or 5xx status makes getInputStream throw an IOException.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
