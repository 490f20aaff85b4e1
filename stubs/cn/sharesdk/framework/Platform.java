// Stands in for ShareSDK's Platform (a QQ or Weibo account): no sign-in service is reached.
// authorize() signs in at once as a user id made here for this platform and tells the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** True once the platform holds an authorized user. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * This always succeeds at once with no sign-in page, unlike ShareSDK, which can fail or be
	 * cancelled.
	 */
	public void authorize() {
		db.userId = name + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		if (listener != null)
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
	}
}
