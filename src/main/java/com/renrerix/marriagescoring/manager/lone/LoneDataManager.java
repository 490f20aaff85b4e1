/*
 * Lazily created, shared holder of one public int that other code writes and reads; it is 0 until
 * something sets it.
 */
package com.renrerix.marriagescoring.manager.lone;

/**
 * The user's own companion profile (寂寞陪伴) as last loaded.
 */
public class LoneDataManager {
	private static LoneDataManager sInstance;

	/** The customers the profile may chat with at a time (its chatCount). */
	public int chatCount;

	public static LoneDataManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoneDataManager();
		}
		return sInstance;
	}
}
