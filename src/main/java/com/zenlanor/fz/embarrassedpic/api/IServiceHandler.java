/*
 * Generic receiver for a service operation's start marker, its typed data or an exception.
 */
package com.zenlanor.fz.embarrassedpic.api;

public interface IServiceHandler<T>{

	/**
	 * 数据
	 * */
	public void onData(T data);

	/**
	 * 异常处理
	 * */
	void onException(Exception e);

	/**
	 * 操作开始状态
	 * */
	void onBegin(Object beginObject);
}
