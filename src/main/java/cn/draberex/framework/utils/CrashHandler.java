/*
 * Catches any uncaught exception in the process, writes a crash report to external storage and
 * then kills the process. install registers the instance as the default handler and keeps the
 * context that uncaughtException passes to collectDeviceInfo, which fills params with the app
 * version and Build fields. saveCrashLog then writes those params followed by the stack traces.
 * Meanwhile a separate Looper thread may show a network warning while the crashing thread sleeps
 * before the process ends.
 */
package cn.draberex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	/**
	 * Filled by collectDeviceInfo and read by saveCrashLog, so collection must run first; repeated
	 * crashes overwrite the same keys.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	private DateFormat dateFormat;

	private static CrashHandler instance;// CrashHandler实例

	private String logDir = null;

	public CrashHandler() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The trailing slash matters because saveCrashLog appends the file name to this string
		// directly.
		logDir = Environment.getExternalStorageDirectory()+"/"
			+"EmbarrassedPic/log/";		
	}

	/**
	 * 获取CrashHandler实例
	 */
	public static CrashHandler getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private String saveCrashLog(Throwable ex) {
		FileOutputStream fos = null;
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		// Report layout: one key=value line per collected field, then the exception trace.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		// Every cause in the chain is printed again after the main trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		Log.e("GlobalExceptionHanlder", result);

		try {
			long timestamp = System.currentTimeMillis();
			String timestampString = dateFormat.format(new Date());
			// Shape: embarrassed-<yyyy-MM-dd_HH-mm-ss>-<epoch millis>.log; the millisecond suffix
			// keeps two crashes in the same second in separate files.
			fileName = "embarrassed-" + timestampString + "-" + timestamp + ".log";
			boolean sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			// When storage is not mounted, nothing is written or reported, yet the file name is
			// still returned.
			if (sdcardMounted) {
				File dir = new File(logDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				fos = new FileOutputStream(logDir + fileName);
				fos.write(sb.toString().getBytes());
				TCAgent.onError(context, ex); 
			}
		} catch (Exception e) {
			Log.e("GlobalExceptionHanlder", "an error occured while writing file...", e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("GlobalExceptionHanlder", "an error occured while close file...", e);
				}
			}
		}

		return fileName;
	}

	/**
	 * 初始化
	 */
	public void install(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		// A null throwable skips collection and saving, but the process is still killed below.
		if (ex != null) {
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					// The crashing thread may have no Looper, so the Toast is shown on this one.
					if(!NetworkUtils.isNetworkAvailable(context)){
						Toast.makeText(context, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
					}
					Looper.loop();
				}
			}.start();
			// Runs before saveCrashLog so the report starts with the version and device fields.
			collectDeviceInfo(context);
			saveCrashLog(ex);
		}

		try {
			// The toast thread keeps running during this pause; killProcess ends it along with
			// everything else.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Log.e("GlobalExceptionHanlder", "error : ", e);
		}
		Intent intent = new Intent();
		intent.setAction("cn.draberex.framework.utils.GlobalExceptionHanlder");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	private void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is written as the text null.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				params.put("versionName", versionName);
				params.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GlobalExceptionHanlder", "an error occured when collect package info", e);
		}
		// Reads every static field declared on Build through reflection; each field has its own
		// try, so a failing field, or one whose null value throws on toString, is skipped without
		// losing the rest.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				params.put(field.getName(), field.get(null).toString());
				Log.d("GlobalExceptionHanlder", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("GlobalExceptionHanlder", "an error occured when collect crash info", e);
			}
		}
	}

}
