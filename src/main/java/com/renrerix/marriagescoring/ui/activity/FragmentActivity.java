package com.renrerix.marriagescoring.ui.activity;

/**
 * Activity基类
 * 
 */
public class FragmentActivity extends BaseActivity {

	/**
	 * Both extras hooks are final and empty, so subclasses cannot override them.
	 */
	@Override
	final protected void releaseExtras() {
	}

	@Override
	final protected void prepareExtras() {
	}

}
