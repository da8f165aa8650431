/*
 * Overrides open to write the whole multipart body before the response is read: one part per
 * parameter, then the file part, then the closing boundary. The parent's send then calls
 * getResponseCode on the returned connection, so the body must be fully written and the stream
 * closed first.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.CYParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;

/**
 * multipart/form-data POST: the parameters as text parts, then the file whose local path is the
 * value of file, under file's name. The reply is handled as in CYGetRequest.
 */
public class CYMultipartPostRequest<T> extends CYGetRequest<T> {

	private static final String BOUNDARY = "----CYMultipartBoundary";

	private final NameValuePair file;

	public CYMultipartPostRequest(String url, NameValuePair file, CYParameters params, Class<T> cls) {
		super(url, params, cls);
		this.file = file;
	}

	@Override
	protected HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = connection.getOutputStream();
		try {
			// Each part is the delimiter, a header, a blank line, the value and CRLF; values go
			// out as raw UTF-8, not percent-encoded.
			for (NameValuePair param : params) {
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			// The pair's value is read as a local path; a missing file throws
			// FileNotFoundException, which execute reports with error_code 992001.
			File data = new File(file.getValue());
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getName()
					+ "\"; filename=\"" + data.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(data);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The leading CRLF ends the file data, and the trailing "--" marks the last part.
			write(out, "\r\n--" + BOUNDARY + "--\r\n");
		} finally {
			out.close();
		}
		return connection;
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
