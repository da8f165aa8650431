/*
 * Sets up a screen so that the app's crash handler is installed, and reads the handler's log
 * directory. It then crashes a worker thread under a security manager that blocks System.exit.
 * Finally it looks for a log file holding the crash message and the device fields.
 */
package cn.draberex.framework.utils;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenlanor.fz.embarrassedpic.activity.ShowGifViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** A crash on a worker thread is written to the log file with the device information. */
	@Test
	@SuppressWarnings("removal")
	public void uncaughtExceptionIsLogged() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// BaseActivity installs the handler.
		Robolectric.buildActivity(ShowGifViewActivity.class).setup();
		Field logDir = CrashHandler.class.getDeclaredField("logDir");
		logDir.setAccessible(true);
		// logDir is private, so it is read from the CrashHandler singleton through reflection.
		File dir = new File((String) logDir.get(CrashHandler.getInstance()));
		// The handler ends with System.exit, which must not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The thrown SecurityException stops the exit on the worker thread, so the test
				// JVM keeps running.
				throw new SecurityException("exit blocked");
			}
		});
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("crash-under-test");
			});
			worker.start();
			// The handler runs on the worker before the worker dies, so join waits until the
			// handler has finished.
			worker.join();
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		String log = null;
		// Every file is checked because file names vary; the prefix together with the crash text
		// picks out this run's log.
		for (File f : dir.listFiles()) {
			String text = new String(Files.readAllBytes(f.toPath()));
			if (f.getName().startsWith("embarrassed-") && text.contains("crash-under-test")) {
				log = text;
			}
		}
		assertTrue(log != null && log.contains("MODEL=") && log.contains("versionName="));
	}

}
