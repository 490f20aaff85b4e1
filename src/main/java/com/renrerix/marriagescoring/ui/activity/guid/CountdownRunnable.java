/*
 * Only one screen field is set, by whichever constructor ran. Each run calls that screen's static
 * tickCountdown. The register screen is checked first, so a null register field always means the
 * find-password screen.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

/**
 * One second of the code-resend countdown of the register or the find-password screen.
 */
class CountdownRunnable implements Runnable {
	private RegisterActivity registerActivity;
	private FindPassword1Activity findPasswordActivity;

	CountdownRunnable(RegisterActivity activity) {
		registerActivity = activity;
	}

	CountdownRunnable(FindPassword1Activity activity) {
		findPasswordActivity = activity;
	}

	@Override
	public void run() {
		if (registerActivity != null) {
			RegisterActivity.tickCountdown(registerActivity);
		} else {
			FindPassword1Activity.tickCountdown(findPasswordActivity);
		}
	}
}
