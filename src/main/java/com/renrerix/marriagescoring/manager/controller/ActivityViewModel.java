/*
 * Tracks which activity classes are currently running, keyed by class name: activities add and
 * remove themselves, and other code asks isRunning with a Class.
 */
package com.renrerix.marriagescoring.manager.controller;

import android.app.Activity;

import java.util.HashMap;

public class ActivityViewModel {

    private static ActivityViewModel mAccountViewModel;

    /**
     * Only the presence of a key matters; the stored value is always true.
     */
    public HashMap<String, Boolean> mMaps = new HashMap<String, Boolean>();

    public static ActivityViewModel getInstance() {
        if (mAccountViewModel == null) {
            mAccountViewModel = new ActivityViewModel();
        }
        return mAccountViewModel;
    }

    public void addRunning(Activity activity) {
        mMaps.put(activity.getClass().getName(), true);
    }

    /**
     * Keyed by class, so when two instances of one class are live, removing either one clears the
     * entry for both.
     */
    public void remove(Activity activity) {
        mMaps.remove(activity.getClass().getName());
    }

    public boolean isRunning(Class<?> cl) {
        return mMaps.containsKey(cl.getName());
    }
}
