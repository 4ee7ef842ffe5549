/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as text.
 * get appends encoded parameters to the URL, and post writes them as a form body. Both paths go
 * through open for timeouts and readResponse for status checking and reading. Any status other
 * than 200 becomes a NetWorkException, and the connection is always disconnected afterwards.
 */
package com.caldador.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * http请求：get参数拼在url后，post参数放在表单体中，均为UTF-8编码，返回响应体文本
 */
public class BaseHttpUtils {
	private static final String CHARSET = "UTF-8";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 15000;

	public String get(String url, List<KeyValuePair> params) throws IOException, NetWorkException {
		String query = encodeParams(params);
		if (query.length() > 0) {
			// Uses '&' if the URL already has a query, so "list?a=1" with b=2 becomes
			// "list?a=1&b=2", while "list" becomes "list?b=2".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}

	public String post(String url, List<KeyValuePair> params) throws IOException, NetWorkException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		OutputStream out = conn.getOutputStream();
		try {
			// The body is written even when empty, so a null or empty list sends a zero-length
			// form.
			out.write(encodeParams(params).getBytes(CHARSET));
		} finally {
			out.close();
		}
		return readResponse(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		return conn;
	}

	private String readResponse(HttpURLConnection conn) throws IOException, NetWorkException {
		try {
			// getResponseCode runs the request, so the POST body must already be written and
			// closed.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new NetWorkException("http status " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// Decodes as UTF-8 whatever charset the server declares.
			return bos.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Builds "k1=v1&k2=v2" with names and values URL-encoded in UTF-8; a null value gives "k=",
	 * and a null list gives "".
	 */
	private String encodeParams(List<KeyValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (KeyValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		return sb.toString();
	}
}
