/*
 * Stores each value by Java serialisation in its own file, named after the key's hashCode, with a
 * leading long for the expiry time in milliseconds. put writes that header and then the value.
 * getAsObject reads the header first and returns the value while it is valid. It deletes the file
 * once the value has expired or fails to read.
 */
package com.renrerix.marriagescoring.lib.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache under the app's cache directory: one file per key holding the time the value
 * expires (0 for never) and the serialised value. It survives restarts.
 */
public class ACache {
	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	/**
	 * Keeps value until it is replaced.
	 */
	public void put(String key, Serializable value) {
		write(key, value, 0);
	}

	/**
	 * Keeps value for saveTime seconds.
	 */
	public void put(String key, Serializable value, int saveTime) {
		// A saveTime of 60 gives an expiry 60000 ms from now; multiplying by a long keeps a large
		// saveTime from overflowing int.
		write(key, value, System.currentTimeMillis() + saveTime * 1000L);
	}

	private void write(String key, Serializable value, long expires) {
		mDir.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			out.writeLong(expires);
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The value kept under key; null when there is none, it has expired or cannot be read.
	 */
	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			long expires = in.readLong();
			// An expired value falls out of the try and its file is deleted below.
			if (expires == 0 || System.currentTimeMillis() < expires) {
				return in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		file.delete();
		return null;
	}

	public String getAsString(String key) {
		return (String) getAsObject(key);
	}
}
