/*
 * Listener receiving a Progress value before, during and after a task.
 */
package cn.draberex.framework.http;

import cn.draberex.framework.http.entity.Progress;

public interface ProgressListener<T extends Progress> {
	void onPreExecute(T t);

	void onPostExecute(T t);

	void onProgressUpdate(T t);
}
