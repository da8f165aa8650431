/*
 * Shared request flow for the comment client. execute starts a thread named CYRequest that calls
 * send. send gets a connection from the overridable open and turns the reply into a T or a
 * CYException, and the outcome is posted to a main-looper Handler for the listener. Subclasses
 * change only open to send a body, so reading, parsing and error mapping stay in one place. Each
 * execute opens a new connection.
 */
package com.sohu.changyan.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sohu.changyan.CYParameters;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.util.CYUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET with the parameters as query string. execute() sends on a background thread; the JSON reply,
 * read into cls by field name, or the failure reaches the listener on the main thread.
 */
public class CYGetRequest<T> {

	private static final Gson GSON = new Gson();

	protected final String url;

	protected final CYParameters params;

	private final Class<T> cls;

	private CYRequestListener<T> listener;

	/** The error fields of a reply. */
	static class ErrorReply {
		int error_code;
		String error_msg;
		String error_description;
	}

	public CYGetRequest(String url, CYParameters params, Class<T> cls) {
		this.url = url;
		this.params = params;
		this.cls = cls;
	}

	/**
	 * A null listener lets the request run without telling anyone.
	 */
	public void setRequestListener(CYRequestListener<T> listener) {
		this.listener = listener;
	}

	public void execute() {
		// Bound to the main looper rather than the caller's looper, so execute may be called from
		// any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				T result = null;
				CYException failure = null;
				try {
					result = send();
				} catch (CYException e) {
					failure = e;
				} catch (IOException e) {
					failure = new CYException(e.toString());
					failure.error_code = 992001;
					failure.error_description = "网络错误";
				} catch (RuntimeException e) {
					failure = new CYException(e.toString());
				}
				final T succeeded = result;
				final CYException failed = failure;
				handler.post(new Runnable() {
					public void run() {
						// The field is read when the post runs, so a listener set or cleared after
						// execute still takes effect.
						if (listener == null) {
							return;
						}
						if (failed != null) {
							listener.onCYRequestFailed(failed);
						} else {
							listener.onCYRequestSucceeded(succeeded);
						}
					}
				});
			}
		}, "CYRequest").start();
	}

	/**
	 * Opens the connection with the request sent; subclasses send a body.
	 */
	protected HttpURLConnection open() throws IOException {
		return (HttpURLConnection) new URL(CYUtil.getGetURL(url, params)).openConnection();
	}

	/**
	 * A 2xx JSON reply without error_code becomes a T. Anything else is a CYException with the
	 * reply's error_code, error_msg and error_description, or the HTTP status when it has no code.
	 */
	private T send() throws IOException, CYException {
		HttpURLConnection connection = open();
		try {
			int status = connection.getResponseCode();
			// getInputStream throws for 4xx and 5xx statuses, so those replies are read from
			// getErrorStream, which may be null and then reads as an empty body.
			String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			JsonElement json;
			try {
				json = JsonParser.parseString(body);
			} catch (JsonParseException e) {
				// A body the parser rejects becomes JsonNull, which, like an empty body, always
				// takes the error path.
				json = JsonNull.INSTANCE;
			}
			JsonObject reply = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
			// Example: a 200 with {"comments":[]} maps to cls; a 200 with {"error_code":1}, or a
			// 500 with any body, throws.
			if (status / 100 == 2 && !json.isJsonNull() && !reply.has("error_code")) {
				return GSON.fromJson(json, cls);
			}
			ErrorReply error = GSON.fromJson(reply, ErrorReply.class);
			CYException exception = new CYException(error.error_msg != null ? error.error_msg : "HTTP " + status);
			// Example: a 404 with an HTML body has no code and no message, so the exception reads
			// "HTTP 404" with error_code 404.
			exception.error_code = error.error_code != 0 ? error.error_code : status;
			exception.error_description = error.error_description;
			throw exception;
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
