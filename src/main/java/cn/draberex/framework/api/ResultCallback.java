/*
 * A single-method listener that BaseTask calls from onPostExecute with the task's result.
 */
package cn.draberex.framework.api;

/**
 * Receives a task's result on the main thread.
 */
public interface ResultCallback<T> {

	void onResult(T result);
}
