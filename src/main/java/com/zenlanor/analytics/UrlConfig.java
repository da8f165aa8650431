package com.zenlanor.analytics;

/**
 * Both fields hold the same upload address.
 */
final class UrlConfig {

	/**
	 * 日志、列表发送的服务器地址
	 */
	private static String defaultLogUrl = "http://log1.stats.example/pd?appkey=YOUR_APP_KEY";
	
	/**
	 * 日志上传地址
	 */
	static final String logUrl = "http://log1.stats.example/pd?appkey=YOUR_APP_KEY";
	
}
