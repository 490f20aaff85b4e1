/*
 * Runs once per process before any screen. onCreate stores the application context and a
 * main-thread handler, builds two display options, gives the plain one to the image loader as its
 * default, prepares the shared spinner rotation and starts the push and share SDKs. Screens then
 * read these static fields and flags directly, so they hold only after onCreate has run.
 * runOnUiThread posts work through the stored handler, while getChannel and getLabelId work only
 * on their arguments.
 */
package com.renrerix.marriagescoring;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.model.local.TestBoyLover;
import com.renrerix.marriagescoring.ui.model.local.TestBoyMarried;
import com.renrerix.marriagescoring.ui.model.local.TestBoySingle;
import com.renrerix.marriagescoring.ui.model.local.TestGirlLover;
import com.renrerix.marriagescoring.ui.model.local.TestGirlMarried;
import com.renrerix.marriagescoring.ui.model.local.TestGirlSingle;

/**
 * The application: keeps the context and the process-wide state the screens share, sets up the
 * image loader and the third-party SDKs.
 */
public class MarryApplication extends Application {
	public static Context sApplicationContext;
	/**
	 * Caches in memory and on disk, and is the image loader's default for calls that pass no
	 * options.
	 */
	public static DisplayImageOptions imageOptions;
	/**
	 * Like imageOptions, but shows the default head icon while loading, for an empty uri and after
	 * a failed load.
	 */
	public static DisplayImageOptions imageOptionsHead;
	/**
	 * One full turn a second about the view's centre, repeated forever at constant speed, and
	 * shared by every spinner.
	 */
	public static Animation mProgressRotateAnimation;
	/**
	 * The built-in tests, indexed by role (RoleType.BOY .. RoleType.SGIRL).
	 */
	public static Test[][] sTestLocal = { TestBoyLover.TESTS, TestGirlLover.TESTS, TestBoyMarried.TESTS,
			TestGirlMarried.TESTS, TestBoySingle.TESTS, TestGirlSingle.TESTS };
	/** Set once the splash of ActivitySplash has run in this process. */
	public static boolean splashTag;
	/** Set once the splash of the older guid.SplashActivity has run in this process. */
	public static boolean splashShown;
	/** -1 when no rank pairing runs, else the half of it that is done (1 or 2). */
	public static int rankStep = -1;
	public static int selectedTestType;

	private static Handler sHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		sApplicationContext = getApplicationContext();
		// Bound to the main looper, so runnables posted from any thread run on the UI thread.
		sHandler = new Handler(Looper.getMainLooper());
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		imageOptionsHead = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.icon_default_head).showImageForEmptyUri(R.drawable.icon_default_head)
				.showImageOnFail(R.drawable.icon_default_head).build();
		// Must run before any screen asks the loader for an image.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(imageOptions).build());
		mProgressRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mProgressRotateAnimation.setDuration(1000);
		mProgressRotateAnimation.setRepeatCount(Animation.INFINITE);
		mProgressRotateAnimation.setInterpolator(new LinearInterpolator());
		initSdk(this);
	}

	public static void initSdk(Context context) {
		JPushInterface.init(context);
		ShareSDK.initSDK(context);
	}

	/**
	 * The distribution channel from the UMENG_CHANNEL meta-data of the manifest; "" when none.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks keep a manifest without meta-data, or without the key, from throwing;
			// any other failure is caught below, and both cases end in the empty string.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return info.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The labels of a test as the comma-separated string the result request takes.
	 */
	public static String getLabelId(String[] tags) {
		// For example {"3", "7"} gives "3,7"; an empty array gives "" like null.
		return tags == null ? "" : TextUtils.join(",", tags);
	}

	public static void runOnUiThread(Runnable runnable) {
		// Always posts, even from the UI thread, so the runnable runs after the current message
		// rather than at once; sHandler is null until onCreate has run.
		sHandler.post(runnable);
	}
}
