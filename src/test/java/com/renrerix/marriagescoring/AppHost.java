/*
 * Drives the app inside Robolectric as a device would: it keeps a stack of activity controllers,
 * starts the activities the app asks for, removes finished ones and routes results back. stack
 * holds the screens, with the last entry on top, and outside holds the last start that named no
 * component. Every action (tap, type, back, answer) ends in pass(), which advances virtual time in
 * 50 ms steps and calls follow() to carry out starts and finishes. fresh() and then launch() or
 * start() must come first, since current() and every lookup read the top of the stack.
 */
package com.renrerix.marriagescoring;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.renrerix.marriagescoring.lib.database.BasePreferences;

import server.BackendServer;

/**
 * Runs the app under Robolectric as Android would: the backend stand-in on 127.0.0.1 (its address
 * and its test base handed to the app by the two settings ServerConfig reads), the manifest's launcher first, then every
 * activity that a screen starts, with a back stack, results and the passing of time. Tests and
 * the start command (StartApp) drive the screens through it.
 */
public class AppHost {
	/**
	 * One backend per JVM, shared by every AppHost; the system properties are set once, when it
	 * starts.
	 */
	private static BackendServer sServer;

	/**
	 * Index 0 is the oldest screen. follow() stores a screen's index in the intents it starts as
	 * host.from, so the order here must match the back stack.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** The last start that left the app (the device's camera, gallery or crop), waiting for answer(). */
	public Intent outside;

	/** The backend of this sandbox, started on first use. */
	public static synchronized BackendServer backend() throws Exception {
		if (sServer == null) {
			sServer = new BackendServer();
			// Set right after start() returns the base address, before app code that reads these
			// properties runs.
			System.setProperty("marriagescoring.baseUrl", sServer.start());
			System.setProperty("marriagescoring.testUrl", sServer.getTestUrl());
		}
		return sServer;
	}

	/** A new process on a new device: the preferences and cache (of this test too) and the app's statics go. */
	public static AppHost fresh() throws Exception {
		backend();
		// list() returns null when the directory does not exist yet, i.e. before any preference
		// was written.
		String[] prefs = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs").list();
		for (String name : prefs == null ? new String[0] : prefs) {
			// deleteSharedPreferences takes the name without the file suffix.
			RuntimeEnvironment.getApplication().deleteSharedPreferences(name.replace(".xml", ""));
		}
		deleteAll(RuntimeEnvironment.getApplication().getCacheDir());
		for (String name : new String[] { "UserPrefrences", "TestPrefrences", "UnreadPrefrences", "VotePrefrences",
				"ConsultPrefrences", "CoinPrefrences", "ChatBgPrefrences", "EditInputPrefrences", "FreshPrefrences" }) {
			// The storage classes keep an instance in a static field. Replacing it drops the
			// values already held in memory, which deleting the files would not reach.
			resetSingletons(Class.forName("com.renrerix.marriagescoring.manager.storage." + name));
		}
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
		cn.jpush.android.api.JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		newProcess();
		return new AppHost();
	}

	/** The app's statics go with its process: the view-models' singletons and the splash flags. */
	private static void newProcess() throws Exception {
		// Stopped first, because the loop below drops the static reference to this instance.
		com.renrerix.marriagescoring.manager.controller.TipViewModel.getInstance().stopHeartThread();
		// Reads the compiled class names from target/classes, so the working directory must be the
		// project root. Inner classes, whose names contain $, are skipped.
		for (String file : new File("target/classes/com/renrerix/marriagescoring/manager/controller").list()) {
			if (file.endsWith(".class") && !file.contains("$")) {
				Class<?> c = Class.forName("com.renrerix.marriagescoring.manager.controller." + file.replace(".class", ""));
				for (Field f : c.getDeclaredFields()) {
					// Only fields whose type is the class itself, the singleton holders, are set
					// to null, so the next access starts without the old instance.
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		}
		MarryApplication.splashTag = false;
		MarryApplication.splashShown = false;
		MarryApplication.rankStep = -1;
		// The older main screen hosts its tabs with a LocalActivityManager, whose launch would ask the
		// package manager for the SDK sandbox (which Robolectric's does not answer); the app has none.
		Field flags = com.android.sdksandbox.flags.Flags.class.getDeclaredField("FEATURE_FLAGS");
		flags.setAccessible(true);
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl noSandbox = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				new com.android.sdksandbox.flags.FeatureFlagsImpl());
		noSandbox.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static flags holder with a fake that wraps the real defaults and turns this
		// one flag off.
		flags.set(null, noSandbox);
	}

	private static void deleteAll(File dir) {
		File[] files = dir.listFiles();
		// Depth first: a directory's contents go before the directory itself, since a directory
		// that is not empty cannot be deleted. The root directory is kept.
		for (int i = 0; files != null && i < files.length; i++) {
			deleteAll(files[i]);
			files[i].delete();
		}
	}

	private static void resetSingletons(Class<?> c) throws Exception {
		for (Field f : c.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && BasePreferences.class.isAssignableFrom(f.getType())) {
				// Needs a no-argument constructor, which may be private; a class without one
				// throws NoSuchMethodException.
				java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
				ctor.setAccessible(true);
				f.setAccessible(true);
				f.set(null, ctor.newInstance());
			}
		}
	}

	/** The app's process ends (its screens close) and starts again from the launcher, on the same device. */
	public AppHost restart() throws Exception {
		return restart(null);
	}

	/** The same, started again from this screen (e.g. an older version's launcher) when it is not null. */
	public AppHost restart(Intent screen) throws Exception {
		// Torn down from the top, as the system ends a task.
		for (int i = stack.size() - 1; i >= 0; i--) {
			stack.get(i).pause().stop().destroy();
		}
		stack.clear();
		newProcess();
		return screen == null ? launch() : start(screen);
	}

	/** Starts the manifest's launcher activity. */
	public AppHost launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, PackageManager.MATCH_ALL).activityInfo;
		main.setClassName(info.packageName, info.name);
		return start(main);
	}

	/** Starts an activity of the app as the host would, e.g. a screen of an older version. */
	@SuppressWarnings("unchecked")
	public AppHost start(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		// The loop runs only for singleTask activities; any other start pushes a new instance.
		for (int i = stack.size() - 1; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i >= 0; i--) {
			if (stack.get(i).get().getClass() == c && !stack.get(i).get().isFinishing()) {
				// singleTask: the screens above it close and it gets the intent (one that finishes makes way for a new one)
				boolean wasTop = i == stack.size() - 1;
				while (stack.size() - 1 > i) {
					stack.remove(stack.size() - 1).pause().stop().destroy();
				}
				if (wasTop) {
					// Already on top: it is paused, gets the intent and resumes, without being
					// stopped.
					top().pause().newIntent(intent).resume();
				} else {
					// It was behind other screens and so had been stopped; it gets the intent,
					// then restarts and resumes.
					top().newIntent(intent).restart().start().resume();
				}
				return this;
			}
		}
		if (!stack.isEmpty()) {
			// The old top is stopped before the new one is built; setup() takes the new one
			// through create, start and resume, and makes it visible.
			top().pause().stop();
		}
		stack.add(Robolectric.buildActivity(c, intent).setup());
		return this;
	}

	public ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity current() {
		return top().get();
	}

	/**
	 * Lets ms milliseconds pass: the main looper runs what falls due, worker threads (the network)
	 * get real time to answer, started activities are opened and finished ones closed.
	 */
	public AppHost pass(long ms) throws Exception {
		// ms is rounded up to whole 50 ms steps: pass(120) runs 3 steps, which is 150 ms of
		// virtual time.
		for (long t = 0; t < ms; t += 50) {
			// Background work finishes first, so the callbacks it posts fall due within this step.
			awaitWorks();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// A short real sleep lets other threads post to the main looper between steps.
			Thread.sleep(5);
			follow();
		}
		return this;
	}

	/** Waits (at most 5 s of real time) until the screens' background works have finished loading. */
	private static void awaitWorks() throws Exception {
		Field f = com.renrerix.marriagescoring.manager.controller.ThreadWork.class.getDeclaredField("sExecutor");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
		// At most 500 × 10 ms = 5 s. It returns once no task is active; tasks still queued are not
		// counted.
		for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) {
			Thread.sleep(10);
		}
	}

	/** Passes time until the condition holds (at most timeoutMs of virtual time). */
	public AppHost until(java.util.function.BooleanSupplier condition, long timeoutMs) throws Exception {
		// Checked before each step, so a condition that already holds costs no time.
		for (long t = 0; t < timeoutMs && !condition.getAsBoolean(); t += 50) {
			pass(50);
		}
		// Checked once more after the last step; the failure message lists the texts that show.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out on " + current().getClass().getSimpleName() + ": " + screenText());
		}
		return this;
	}

	/** Passes time until an activity of the class shows. */
	public AppHost untilShowing(Class<? extends Activity> c) throws Exception {
		// 15000 ms of virtual time is 300 steps of pass(50).
		return until(() -> c.isInstance(current()), 15000);
	}

	/** Passes time until the text shows on the screen (or its top dialog). */
	public AppHost untilText(String text) throws Exception {
		return until(() -> screenText().contains(text), 15000);
	}

	private void follow() throws Exception {
		// Every start, from an activity or another context, is recorded once here; one for a
		// result comes from the screen on top, or from the tab that shows in it (an ActivityGroup's):
		// as Android does, the tab's embedded id goes with the start and the result goes back to it.
		ShadowActivity.IntentForResult next = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivityForResult();
		// Tags each start with its request code (-1 for a plain start), the stack index of the
		// screen that started it and, for an ActivityGroup, the current tab's id. result() reads
		// these back when the started screen finishes.
		if (next != null) {
			Activity from = stack.isEmpty() ? null : current();
			next.intent.putExtra("host.requestCode", next.requestCode).putExtra("host.from", stack.size() - 1)
					.putExtra("host.who", from instanceof ActivityGroup
							? ((ActivityGroup) from).getLocalActivityManager().getCurrentId() : null);
		}
		if (next != null && next.intent.getComponent() != null) {
			// Only one start is handled per step: the return leaves finishes and further starts to
			// later steps.
			start(next.intent);
			return;
		}
		if (next != null) {
			// A start without a component goes to another app; it is kept for answer().
			outside = next.intent;
		}
		// Walks from the top down, so removing entry i does not shift entries still to be visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				Intent started = c.get().getIntent();
				int from = started.getIntExtra("host.from", -1);
				// A result is sent only for starts made with a request code of 0 or more, and only
				// while the starting screen is still in the stack.
				if (from >= 0 && from < stack.size() && started.getIntExtra("host.requestCode", -1) >= 0) {
					ShadowActivity shadow = shadowOf(c.get());
					result(stack.get(from).get(), started, shadow.getResultCode(), shadow.getResultIntent());
				}
				c.pause().stop().destroy();
				if (wasTop && !stack.isEmpty()) {
					// The screen below comes back to the front only when the top one finished.
					top().restart().start().resume();
				}
			}
		}
	}

	/** The roots that show: a pop-up window and the top dialog if they show, then the current activity. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		// Popup first, then dialog, then activity, so lookups prefer what lies on top.
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			roots.add(popup.getContentView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	/** A shown view with this id name (R.id) or showing this text ("~text": containing it). */
	public View find(String idOrText) {
		View v = lookUp(idOrText);
		if (v == null) {
			throw new AssertionError("no view " + idOrText + " on " + current().getClass().getSimpleName() + ": "
					+ screenText());
		}
		return v;
	}

	/** Whether a view with this id name (R.id) or showing this text shows. */
	public boolean shows(String idOrText) {
		return lookUp(idOrText) != null;
	}

	private View lookUp(String idOrText) {
		// getIdentifier returns 0 for a string that is not an id name, and find() then matches by
		// text only.
		int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
		for (View root : roots()) {
			View v = find(root, id, idOrText);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View find(View v, int id, String text) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!v.isShown()) {
			return null;
		}
		String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
		// Matches by id, or by exact text; "~Save" matches any text containing "Save". The search
		// is depth first in child order, and the first hit wins.
		if ((id != 0 && v.getId() == id) || (shown != null
				&& (text.equals(shown) || text.startsWith("~") && shown.contains(text.substring(1))))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a view given by its id name or text (a list row as an item click), and lets the screen react. */
	public AppHost tap(String idOrText) throws Exception {
		View v = find(idOrText);
		View target = v;
		// Climbs to the nearest clickable ancestor. A non-clickable view directly inside an
		// AdapterView gets an item click instead, as a finger's tap would.
		while (target != null && !target.isClickable()) {
			if (target.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				return pass(100);
			}
			target = target.getParent() instanceof View ? (View) target.getParent() : null;
		}
		(target == null ? v : target).performClick();
		return pass(100);
	}

	/** Types the text into the EditText of this id name. */
	public AppHost type(String id, String text) throws Exception {
		((EditText) find(id)).setText(text);
		return pass(50);
	}

	/** The device's camera, gallery or crop answers the last start that left the app, to the screen on top. */
	public AppHost answer(int resultCode, Intent data) throws Exception {
		// Taken and cleared, so each start that left the app is answered once.
		Intent request = outside;
		outside = null;
		result(current(), request, resultCode, data);
		return pass(100);
	}

	/**
	 * Hands the result of a start to the screen that asked, as the device does: through the screen's
	 * dispatch with the id recorded at the start, which an ActivityGroup hands on to that tab
	 * (Robolectric's receiveResult dispatches past the group).
	 */
	private static void result(Activity from, Intent request, int resultCode, Intent data) throws Exception {
		// Looked up by its exact parameter list; on a platform level where that signature differs,
		// the lookup throws NoSuchMethodException.
		java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class,
				int.class, int.class, Intent.class, android.app.ComponentCaller.class, String.class);
		dispatch.setAccessible(true);
		// A null who sends the result to the activity itself; a tab id sends it on to that
		// embedded activity.
		dispatch.invoke(from, request.getStringExtra("host.who"), request.getIntExtra("host.requestCode", -1),
				resultCode, data, new android.app.ComponentCaller(from.getActivityToken(), null), "ACTIVITY_RESULT");
	}

	public AppHost back() throws Exception {
		// Called directly; no key event passes through the window.
		current().onBackPressed();
		return pass(100);
	}

	/** The texts that show, the top dialog's first, one per line. */
	public String screenText() {
		StringBuilder out = new StringBuilder();
		for (View root : roots()) {
			collect(root, out);
		}
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		// Empty texts are left out, so the output has no blank lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Robolectric ends view animations at once, before any frame: a hidden view that keeps its
	 * ended fill-after animation would be drawn from the animation's start, so it is cleared.
	 */
	private static void clearEndedAnimations(View v) {
		if (v.getVisibility() != View.VISIBLE && v.getAnimation() != null && v.getAnimation().hasEnded()) {
			v.clearAnimation();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clearEndedAnimations(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Saves a picture of the screen as target/screens/name.png. */
	public File snapshot(String name) throws Exception {
		View root = current().getWindow().getDecorView();
		clearEndedAnimations(root);
		// At least 1×1, since createBitmap rejects a zero size, which a view not yet laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
