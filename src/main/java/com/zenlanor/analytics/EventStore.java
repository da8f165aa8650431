package com.zenlanor.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Wraps the event table. Each method opens the database and closes it before returning.
 */
final class EventStore {
	
	StatDatabaseHelper dbHelper;
	
	public EventStore(Context context)
	{
		this.dbHelper = new StatDatabaseHelper(context);
	}
	
	static String currentTimeSeconds()
	{
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
	
	/**
	 * Lowercase hex MD5 of the default-charset bytes, 32 characters. Returns "" if hashing throws.
	 */
	static String md5Hex(String str) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(str.getBytes());
			byte[] byteDigest = md.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : byteDigest) {
				// Masking gives 0..255, so each byte prints as exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			result = (sb.toString());
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 判断网络连接是否正常
	 */
	static boolean isNetworkConnected(Context context)
			{

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Any interface in CONNECTED state counts. No manager or no interfaces means offline.
		NetworkInfo[] infoArray = cm.getAllNetworkInfo();
		if (infoArray != null) {
			for (int i = 0; i < infoArray.length; i++) {
				NetworkInfo cur = infoArray[i];
				if (cur.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}
	
	//发送数据到服务器
		protected static boolean postContent(String postUrl, String content) {

			boolean ret = false;
			HttpPost post = new HttpPost(postUrl);
			try {
				HttpParams httpParams = new BasicHttpParams(); 
		        
		        //设置网络超时参数 3000
		        HttpConnectionParams.setConnectionTimeout(httpParams, 3000); 
		        //设置 Socket 超时 5000
		        HttpConnectionParams.setSoTimeout(httpParams, 5000); 

		        HttpClient client = new DefaultHttpClient(httpParams);
				
				StringBuffer url = new StringBuffer();
		        url.append("content=");
		        url.append(URLEncoder.encode(Base64.encodeToString((content).getBytes(), Base64.DEFAULT), "UTF-8"));
				StringEntity entity = new StringEntity(url.toString(), "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(entity);

				HttpResponse res = client.execute(post);

				if (res.getStatusLine().getStatusCode() == 200) {
					ret=true;
				} 
			} catch (Exception ex) {

			}
			return ret;
		}
		
		//发送数据到服务器
				protected static boolean postContentQuietly(String postUrl, String content) {

					boolean ret = false;
					HttpPost post = new HttpPost(postUrl);
					try {
						HttpParams httpParams = new BasicHttpParams(); 
				        
				        //设置网络超时参数 3000
				        HttpConnectionParams.setConnectionTimeout(httpParams, 3000); 
				        //设置 Socket 超时 5000
				        HttpConnectionParams.setSoTimeout(httpParams, 5000); 

				        HttpClient client = new DefaultHttpClient(httpParams);
						
						StringBuffer url = new StringBuffer();
				        url.append("content=");
				        url.append(URLEncoder.encode(Base64.encodeToString((content).getBytes(), Base64.DEFAULT), "UTF-8"));
						StringEntity entity = new StringEntity(url.toString(), "UTF-8");
						entity.setContentType("application/x-www-form-urlencoded");
						post.setEntity(entity);

						HttpResponse res = client.execute(post);

						if (res.getStatusLine().getStatusCode() == 200) {
							ret=true;
						} 
					} catch (Exception ex) {

					}
					return ret;
				}
				
				/**
				 * 从数据库中查询指定数量事件
				 * @param length
				 */
				final ArrayList queryEvents(int length)
				{
					ArrayList events = null;
					SQLiteDatabase db=dbHelper.getWritableDatabase();
					Cursor cursor = db.query("event", null, null, null, null, null ,"eventid asc", String.valueOf(length));
					if(cursor != null)
					{
						events = new ArrayList();
						while(cursor.moveToNext())
						{
							StatEvent event = new StatEvent();
							event.setEventId(cursor.getInt(0));
							event.setCurrentEvent(cursor.getString(1));
							event.setIsFirst(cursor.getString(2));
							event.setEventTime(cursor.getString(3));
							event.setDuration(cursor.getString(4));
							event.setDefineId(cursor.getString(5));
							event.setActivityId(cursor.getString(6));
							event.setSessionId(cursor.getString(7));
							events.add(event);
						}
						cursor.close();
						db.close();
						return events;
					}
					else
					{
						db.close();
						return events;
					}
					
				}
				
				/**
				 * 插入事件集
				 * @param events 事件集
				 * @return 是否插入成功
				 */
				final boolean insertEvents(ArrayList events)
				{
					// Stops at the first failed insert and returns false; rows already inserted
					// stay. A null or empty list returns true without writing.
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues values = null;
					if(events != null && events.size() > 0)
					{
						for(Iterator iterator = events.iterator();iterator.hasNext();)
						{
							StatEvent event = (StatEvent)iterator.next();
							values = new ContentValues();
							values.put("currevent", event.getCurrentEvent());
							values.put("isfirst", event.getIsFirst());
							values.put("eventtime", event.getEventTime());
							values.put("duration", event.getDuration());
							values.put("defineid", event.getDefineId());
							values.put("activityid", event.getActivityId());
							values.put("sessionid", event.getSessionId());
							long insertResult=-1;
							insertResult = db.insert("event", null, values);
							if(insertResult == -1)
							{
								db.close();
								return false;
							}							
						}
						db.close();
					}
					else
					{
						db.close();
						return true;
					}
					return true;
				}
				
				/**
				 * 从数据库中清除指定事件集
				 * @param events
				 * @return 是否全部清除
				 */
				final boolean deleteEvents(ArrayList events)
				{
					// Rows match on every column but eventid, so one call removes all identical
					// copies. True only when the rows removed equal the list size.
					boolean ifClear = false;
					int clearedCount = 0;
					SQLiteDatabase db=dbHelper.getWritableDatabase();
					StatEvent event= null;
					if(events != null && events.size() > 0)
					{
						for(Iterator iterator=events.iterator();iterator.hasNext();)
						{
							event = (StatEvent) iterator.next();
							int res=0;
							res=db.delete("event", "currevent = ? and isfirst = ? and eventtime = ? and duration = ? and defineid = ? and activityid = ? and sessionid = ?", new String[] {event.getCurrentEvent(),event.getIsFirst(),event.getEventTime(),event.getDuration(),event.getDefineId(),event.getActivityId(),event.getSessionId()});
							clearedCount += res;
						}
					}
					if(clearedCount == events.size())
					{
						Logger.logDebug("clear data success");
						db.close();
						ifClear = true;
					}
					else
					{
						Logger.logDebug("clear data failed");
						db.close();
						ifClear = false;
					}
					return ifClear;
				}

}
