/*
 * Contract for a result reporting success, whether a network message should be shown to the user,
 * and that message's text.
 */
package cn.draberex.framework.http;

public interface Response {

	boolean isSuccess();

	/**
	 * 是否网络情况要显示给用户
	 */
	boolean isNetWorkVisiable();

	/**
	 * 返回中需要显示给用户查看的网络结果，比如："网络超时,稍后再试", 当isNetWorkVisiable 为true时此值才有意义
	 */
	String getHttpResult();

}
