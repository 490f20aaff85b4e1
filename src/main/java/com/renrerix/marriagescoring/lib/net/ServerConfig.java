/*
 * Holds the two backend addresses, fixed when the class loads, and the mutable baseUrl that
 * ApiHttpConnect reads on every request.
 */
package com.renrerix.marriagescoring.lib.net;

/**
 * Where the backend is: the production and the test server, each from a system property when it
 * is set ("marriagescoring.baseUrl" and "marriagescoring.testUrl"; runs and tests point both at
 * their own server), else the address the code names. The app starts on production; the settings
 * screen switches between the two while it runs.
 */
public class ServerConfig {
	public static final String productionUrl = System.getProperty("marriagescoring.baseUrl",
			"http://www.app.example/marriageScoring");
	public static final String testUrl = System.getProperty("marriagescoring.testUrl",
			"http://203.0.113.10/marriageScoring");
	/**
	 * Not final, so it can be set to testUrl and back while the app runs.
	 */
	public static String baseUrl = productionUrl;
}
