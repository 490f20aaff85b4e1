package com.renrerix.marriagescoring.lib.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Files on the device.
 */
public class FileUtil {
	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The directory at path, made with its parents when missing; null when it cannot be made.
	 */
	public static File createFileDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs() ? dir : null;
	}

	/**
	 * False for a null path.
	 */
	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The intent that installs the apk at apkPath.
	 */
	public static Intent getApkFileIntent(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		return intent;
	}
}
