/*
 * Reads and writes boolean, int and long values in one private SharedPreferences file, opened by
 * name on every call. The put methods commit synchronously, so the value is on disk when they
 * return. The get methods fall back to false or zero when the key is absent.
 */
package cn.draberex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 偏好设置读写的工具类
 * 
 */
public final class Preferences {

 
	public static void putBoolean(Context context,String key,Boolean values){
		// All methods share this name, so every key lives in the same file, and a key reused
		// across types collides.
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferent.edit();
		editor.putBoolean(key, values);
		// commit blocks the caller until the write finishes and reports success as a boolean,
		// which is discarded here.
		editor.commit();
	}
	
	/**
	 * Passing a null Integer throws NullPointerException on unboxing; the same holds for
	 * putBoolean and putLong.
	 */
	public static void putInt(Context context,String key,Integer values){
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferent.edit();
		editor.putInt(key, values);
		editor.commit();
	}
	
	public static void putLong(Context context,String key,Long values){
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferent.edit();
		editor.putLong(key, values);
		editor.commit();
	}
	

 
	public static boolean getBoolean(Context context ,String key){
		boolean defValue=false;
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		// A key stored with a different type makes SharedPreferences throw ClassCastException.
		return preferent.getBoolean(key, defValue);
	}
	
	public static int getInt(Context context ,String key){
		int defValue=0;
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		return preferent.getInt(key, defValue);
	}
	
	public static Long getLong(Context context ,String key){
		Long defValue=0L;
		String preferentName = "preferent0x";
    	if(TextUtils.isEmpty(preferentName))Logger.warn("preferentName is null...");
		SharedPreferences preferent = context.getSharedPreferences(preferentName, Context.MODE_PRIVATE);
		// The stored long is boxed into the returned Long, which is never null because the default
		// is 0.
		return preferent.getLong(key, defValue);
	}

}
