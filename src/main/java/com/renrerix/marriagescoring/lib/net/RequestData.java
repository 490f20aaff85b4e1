/*
 * Collects one request's method, path, upload flag and ordered parameters for ApiHttpConnect,
 * which reads params directly from within the same package.
 */
package com.renrerix.marriagescoring.lib.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One request: a GET carries its query in action; a POST sends the params as a form, or as a
 * multipart upload when isUpLoadFile is set.
 */
public class RequestData {
	/** A label for the log. */
	public String actionName;
	/** "GET" or "POST". */
	public String requestMethod;
	/** The path after ServerConfig.baseUrl, starting with "/". */
	public String action;
	/**
	 * Read only for a POST, where it chooses a multipart body over a url-encoded form.
	 */
	public boolean isUpLoadFile;
	/** The parameters in the order they were added: each a name and a String or a File. */
	final List<Object[]> params = new ArrayList<Object[]>();

	public void addParams(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void addParams(String name, java.io.File file) {
		params.add(new Object[] { name, file });
	}
}
