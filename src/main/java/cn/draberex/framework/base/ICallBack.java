/*
 * Callback that receives a single result as a string.
 */
package cn.draberex.framework.base;

public interface ICallBack {
	void call(String resultData);
}
