/*
 * Encodes on one line with no breaks; the bytes of "Man" give "TWFu".
 */
package com.renrerix.marriagescoring.lib.tool;

import android.util.Base64;

/**
 * Base64 text of file contents for uploads.
 */
public class BASE64Encoder {
	public String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
