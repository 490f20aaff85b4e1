/*
 * Extends BaseActivity with empty final extras hooks, so subclasses inherit no-op versions they
 * cannot override.
 */
package com.renrerix.marriagescoring.ui.activity;

/**
 * Activity基类
 * 
 */
public class FragmentActivity extends BaseActivity {

	final protected void releaseExtras() {
	}

	final protected void prepareExtras() {
	}

}
