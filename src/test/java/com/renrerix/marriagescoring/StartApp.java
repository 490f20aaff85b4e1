/*
 * Runs the app from a fresh launch under Robolectric, then performs the steps from the steps
 * system property in order, calling settle after each one. settle advances the clock in 100 ms
 * slices and calls print whenever the current activity changes, then once more if the screen text
 * differs from what was last printed. print records the activity and text in last and lastText,
 * which settle compares against, and numbers each picture through shown. A toast is printed once,
 * because lastToast keeps the last one reported.
 */
package com.renrerix.marriagescoring;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the app on a new device as Android would and prints each screen
 * that shows (its activity and its texts), saving a picture of it under target/screens/. Steps
 * given as -Dsteps="tap:开始;type:login_et_username=13800000000;back;wait:2000" are done in turn,
 * each tap naming a view by its id or its text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Counts printed screens so picture names sort in order: the third screen's picture is 03_
	 * followed by the activity's simple name.
	 */
	private int shown;
	private Activity last;
	private String lastText;
	private String lastToast;

	@Test
	public void start() throws Exception {
		AppHost host = AppHost.fresh().launch();
		settle(host);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			if (step.startsWith("tap:")) {
				host.tap(step.substring(4));
			} else if (step.startsWith("type:")) {
				// The limit of 2 splits only at the first =, so any later = stays in the typed
				// text: type:a=b=c types b=c into a.
				String[] idText = step.substring(5).split("=", 2);
				host.type(idText[0], idText[1]);
			} else if (step.equals("back")) {
				host.back();
			} else if (step.startsWith("wait:")) {
				host.pass(Long.parseLong(step.substring(5)));
			}
			// Every step, including one that matches no prefix, is followed by settle, so the
			// screens it brings up are printed before the next step runs.
			settle(host);
		}
		assertNotNull(host.current());
	}

	/** Lets three seconds pass, printing each screen that comes up, and the screen at the end. */
	private void settle(AppHost host) throws Exception {
		// Thirty slices of 100 ms make the three seconds, and checking after each slice catches a
		// screen that comes and goes within them.
		for (int i = 0; i < 30; i++) {
			host.pass(100);
			if (host.current() != last) {
				print(host);
			}
		}
		if (AppHost.lastToast() != null && !AppHost.lastToast().equals(lastToast)) {
			lastToast = AppHost.lastToast();
			System.out.println("  toast: " + lastToast);
		}
		// Catches a change of text on the same activity, such as a form after typing, which the
		// activity check above misses.
		if (!host.screenText().equals(lastText)) {
			print(host);
		}
	}

	private void print(AppHost host) throws Exception {
		last = host.current();
		lastText = host.screenText();
		String name = String.format("%02d_%s", ++shown, last.getClass().getSimpleName());
		System.out.println("== " + last.getClass().getName() + "  (picture: " + host.snapshot(name) + ")");
		for (String line : host.screenText().split("\n")) {
			if (!line.isEmpty()) {
				System.out.println("  " + line);
			}
		}
	}
}
