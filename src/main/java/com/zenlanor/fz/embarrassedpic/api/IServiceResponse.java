package com.zenlanor.fz.embarrassedpic.api;

/**
 *
 * <p>
 * 服务响应信息
 */
public interface IServiceResponse{

	/**
	 * 操作是否完成
	 * @return
	 */
	boolean isDone();
	
	/**
	 * 服务请求是否成功
	 * @return 
	 */
	boolean isSuccessful();

	/**
	 * 服务请求是否返回错误
	 * @return 
	 */
	boolean isError();

	/**
	 * 服务请求返回错误时的消息描述
	 * @return 
	 */
	String getErrorMessage();
}
