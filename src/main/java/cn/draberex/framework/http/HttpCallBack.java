/*
 * Callback receiving a typed BaseResp result through call and progress updates as untyped
 * arguments.
 */
package cn.draberex.framework.http;

public interface HttpCallBack<T extends BaseResp> {
	void call(T result);

	void progress(Object... objects);
}
