/*
 * Abstract AsyncTask base: subclasses supply doInBackground, and onPostExecute forwards the result
 * to an optional callback without casting it.
 */
package cn.draberex.framework.base;

import android.content.Context;
import android.os.AsyncTask;

import cn.draberex.framework.api.ResultCallback;

/**
 * Runs {@link #doInBackground} off the main thread and hands its result to the callback.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseTask extends AsyncTask<Object, Object, Object> {

	protected final ResultCallback callback;

	protected final Context context;

	public BaseTask(ResultCallback callback) {
		this(callback, null);
	}

	public BaseTask(ResultCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null callback lets the task run only for its side effects; context is null when the
		// one-argument constructor is used.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
