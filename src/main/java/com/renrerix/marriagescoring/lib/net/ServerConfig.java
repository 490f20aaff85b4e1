package com.renrerix.marriagescoring.lib.net;

/**
 * Where the backend is. The starting value comes from the system property
 * "marriagescoring.baseUrl" when it is set (runs and tests point it at their own server), else
 * the production address; the settings screen can switch it while the app runs.
 */
public class ServerConfig {
	public static String baseUrl = System.getProperty("marriagescoring.baseUrl",
			"http://www.app.example/marriageScoring");
}
