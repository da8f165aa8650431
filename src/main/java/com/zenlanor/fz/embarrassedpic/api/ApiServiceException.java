/*
 * Unchecked exception that carries a numeric client error code; for code 42 the message reads 'api
 * error 42'.
 */
package com.zenlanor.fz.embarrassedpic.api;

/**
 * 服务调用异常，携带客户端错误码（见 code_message.properties）
 */
public class ApiServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Integer code;

	public ApiServiceException(int code) {
		super("api error " + code);
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
