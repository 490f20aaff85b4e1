/*
 * Saves and loads single Java-serialized objects in private files of the app's internal storage,
 * named by the caller. saveObject and getObject do the work and report failures only by printing
 * the stack trace; getObject returns null when a file is missing or unreadable. saveObjectThread
 * and clearCache run their writes on new threads, so the caller gets no signal when a write
 * finishes.
 */
package com.renrerix.marriagescoring.manager.storage;

import android.content.Context;

import com.renrerix.marriagescoring.MarryApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FilePrefrences {

	/**
	 * Tests existence by trying to open the file; any exception makes the answer false.
	 */
	public static boolean hasFile(String fileName) {
		try {
			MarryApplication.sApplicationContext.openFileInput(fileName);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static void saveObjectThread(final String fileName, final Object sod) {
		new Thread() {
			@Override
			public void run() {
				saveObject(fileName, sod);
			};
		}.start();
	}

	public static void saveObject(String fileName, Object sod) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing contents. If the object cannot be serialized,
			// writeObject throws, the error is printed, and the file may be left empty or partly
			// written.
			fos = MarryApplication.sApplicationContext.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(sod);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The object stream is closed first so its buffered bytes are flushed into the file
			// stream before that stream closes.
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void clearCache() {
		new Thread() {
			public void run() {
				// Each file gets a fresh empty list, so a later getObject on these names returns
				// an empty list rather than null.
				saveObject("showLonelyChat", new ArrayList<>());
				saveObject("timeline_chats", new ArrayList<>());
				saveObject("timeline_test", new ArrayList<>());
			};
		}.start();

	}

	public static Object getObject(String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = MarryApplication.sApplicationContext.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			// The caller must cast the result; any failure, including a missing file or an
			// unreadable stream, falls through to the null return below.
			Object object = ois.readObject();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
