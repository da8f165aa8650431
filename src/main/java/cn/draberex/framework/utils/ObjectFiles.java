/*
 * Deserializes one object from a file in the app's private storage, returning null if opening,
 * reading or resolving its class fails.
 */
package cn.draberex.framework.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * 文件IO的工具类
 * 
 */
public final class ObjectFiles {

	public static Object readObject(Context context, String path) {
		ObjectInputStream in = null;
		Object obj = null;
		try {
			in = new ObjectInputStream(context.openFileInput(path));
			obj = in.readObject();
		} catch (StreamCorruptedException e) {
			Logger.logError(" error message:" + e.getMessage(), e);
		} catch (FileNotFoundException e) {
			Logger.logError(" error message:" + e.getMessage(), e);
		} catch (IOException e) {
			Logger.logError(" error message:" + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Logger.logError(" error message:" + e.getMessage(), e);
		} finally {					
			// Runs whether or not reading succeeded; in is still null when opening failed.
			IoUtils.close(in);
		}
		return obj;
	}

}
