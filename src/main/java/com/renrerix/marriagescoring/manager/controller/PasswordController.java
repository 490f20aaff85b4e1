/*
 * Broadcasts two separate events, onPasswordChange and onPasswordSame, to every registered
 * PasswordChangeListener in registration order.
 */
package com.renrerix.marriagescoring.manager.controller;

import java.util.LinkedList;
import java.util.List;

public class PasswordController {

    /**
     * Package-private singleton field, created on the first getInstance call.
     */
    static PasswordController mControll;

    public static PasswordController getInstance() {
        if (mControll == null) {
            mControll = new PasswordController();

        }
        return mControll;
    }

    public static interface PasswordChangeListener {
        public void onPasswordChange();
        public void onPasswordSame();
    }

    /**
     * A LinkedList of listeners; remove drops only the first occurrence of a listener registered
     * more than once.
     */
    List<PasswordChangeListener> mListeners = new LinkedList<PasswordChangeListener>();

    public void registerPasswordChangeListener(PasswordChangeListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterPasswordChangeListener(PasswordChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Calls the listeners synchronously on the caller's thread and keeps no record of which event
     * was sent.
     */
    public void doNotificationPasswordChange() {
        for (PasswordChangeListener listener : mListeners) {
            listener.onPasswordChange();
        }
    }

    public void doNotificationPasswordSame() {
        for (PasswordChangeListener listener : mListeners) {
            listener.onPasswordSame();
        }
    }

}
