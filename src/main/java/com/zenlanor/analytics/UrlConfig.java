package com.zenlanor.analytics;

/**
 * The upload address is the setting log_url, read by StatAgent.init.
 */
final class UrlConfig {

	/**
	 * 日志上传地址
	 */
	static String logUrl;
	
}
