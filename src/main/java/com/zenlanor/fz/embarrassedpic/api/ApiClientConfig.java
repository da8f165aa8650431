/*
 * Holds the API service URL, client id, client secret and platform code in static fields shared
 * across the process. Each value is null until its setter runs, and the setters overwrite it
 * without any check or synchronization.
 */
package com.zenlanor.fz.embarrassedpic.api;

public class ApiClientConfig {

	private static String serviceUrl;
	private static String clientID;
	private static String clientSecret;
	private static String platCode;

	public static String getClientID() {
		return clientID;
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	public static String getPlatCode() {
		return platCode;
	}

	public static String getServiceUrl() {
		return serviceUrl;
	}

	public static void setClientID(String clientID) {
		ApiClientConfig.clientID = clientID;
	}

	public static void setClientSecret(String clientSecret) {
		ApiClientConfig.clientSecret = clientSecret;
	}

	public static void setPlatCode(String platCode) {
		ApiClientConfig.platCode = platCode;
	}

	public static void setServiceUrl(String serviceUrl) {
		ApiClientConfig.serviceUrl = serviceUrl;
	}
}
