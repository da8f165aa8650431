/*
 * Overrides open to write the parameters as a urlencoded body, encoded the same way as a query
 * string, before send reads the status.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.util.CYUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST with the parameters as a form body; the reply is handled as in CYGetRequest.
 */
public class CYPostRequest<T> extends CYGetRequest<T> {

	public CYPostRequest(String url, CYParameters params, Class<T> cls) {
		super(url, params, cls);
	}

	@Override
	protected HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		try {
			// The stream is closed before returning so the parent's getResponseCode sees a
			// finished request body.
			out.write(CYUtil.encodeParams(params).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return connection;
	}
}
