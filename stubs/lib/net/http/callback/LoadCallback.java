/*
 * Stand-in for the outside HTTP library interface lib.net.http.callback.LoadCallback (no registry
 * serves it): the result of a download, called on the main thread.
 */
package lib.net.http.callback;

public interface LoadCallback {

	/**
	 * @param result what was loaded (a downloaded file is passed as java.io.File)
	 */
	void onSuccess(Object result);

	void onFailure();
}
