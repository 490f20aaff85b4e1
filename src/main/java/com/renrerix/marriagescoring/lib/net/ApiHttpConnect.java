/*
 * Turns one RequestData into a blocking HttpURLConnection call. The url is baseUrl plus the action
 * with non-ASCII characters escaped. A POST writes a url-encoded form or a multipart body built
 * from the params in their order, and a GET sends none of them. Any status outside 2xx becomes an
 * IOException; otherwise the body is read whole and decoded as UTF-8. The one shared instance
 * keeps no state between calls.
 */
package com.renrerix.marriagescoring.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.renrerix.marriagescoring.lib.tool.LogUtil;

/**
 * Sends a RequestData to ServerConfig.baseUrl + action and returns the body. It runs on the
 * calling (worker) thread and throws on a network failure or an HTTP error.
 */
public class ApiHttpConnect {
	private static final String BOUNDARY = "----marriagescoring-boundary";
	private static ApiHttpConnect sInstance;

	public static synchronized ApiHttpConnect getInstance() {
		if (sInstance == null) {
			sInstance = new ApiHttpConnect();
		}
		return sInstance;
	}

	public String submitHttpRequest(RequestData rd) throws Exception {
		// baseUrl is read on each call, so a server switch applies to the next request.
		String url = ServerConfig.baseUrl + ascii(rd.action);
		LogUtil.v("ApiHttpConnect", rd.actionName + ": " + rd.requestMethod + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 30 s per read before a timeout exception.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if ("POST".equals(rd.requestMethod)) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				byte[] body = rd.isUpLoadFile ? multipart(rd) : form(rd);
				conn.setRequestProperty("Content-Type", rd.isUpLoadFile ? "multipart/form-data; boundary=" + BOUNDARY
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs on both the return and the throw.
			conn.disconnect();
		}
	}

	/** The action with each character beyond ASCII as UTF-8 escapes, as a phone's HTTP stack sends it. */
	private static String ascii(String action) throws Exception {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < action.length(); i = action.offsetByCodePoints(i, 1)) {
			int c = action.codePointAt(i);
			// ASCII, including '?', '&' and '%', passes as is; "é" becomes "%C3%A9". A character
			// outside the BMP is encoded whole, since the loop steps by code point.
			out.append(c < 0x80 ? String.valueOf((char) c) : URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
		}
		return out.toString();
	}

	private static byte[] form(RequestData rd) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Object[] param : rd.params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// For params a = "1" and b = "x y", the body is a=1&b=x+y; a null value gives the name
			// and "=" with nothing after.
			body.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
					.append(param[1] == null ? "" : URLEncoder.encode(param[1].toString(), "UTF-8"));
		}
		return body.toString().getBytes("UTF-8");
	}

	private static byte[] multipart(RequestData rd) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] param : rd.params) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"").getBytes("UTF-8"));
			if (param[1] instanceof File) {
				File file = (File) param[1];
				out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				out.write(read(in));
			} else {
				// A null value sends an empty part.
				out.write(("\r\n\r\n" + (param[1] == null ? "" : param[1])).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter adds two dashes after the boundary.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop ends when read returns -1 at the end of the stream, and the stream is closed
		// afterwards.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
