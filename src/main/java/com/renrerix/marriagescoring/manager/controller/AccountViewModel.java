/*
 * Keeps one shared list of account-state listeners and broadcasts login, registration and exit
 * events to them in registration order. Login and registration first set the logged-in flag in
 * UserPrefrences, so a listener that reads preferences during its callback already sees the flag
 * set. Exit only notifies the listeners.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

import java.util.ArrayList;
import java.util.List;

public class AccountViewModel {
    /**
     * An ArrayList keeps duplicates, so a listener registered twice is notified twice and must be
     * unregistered twice.
     */
    private List<IAccountStateChangeListener> mListeners = new ArrayList<IAccountStateChangeListener>();

    private static AccountViewModel mAccountViewModel;
    /**
     * Created on the first call and reused afterwards.
     */
    public static AccountViewModel getInstance() {
        if (mAccountViewModel == null) {
            mAccountViewModel = new AccountViewModel();
        }
        return mAccountViewModel;
    }

    public void registerAccountStateChangeListener(IAccountStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterAccountStateChangeListener(IAccountStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public void onAccountLogin(final String userId) {
        UserPrefrences.setUserLogin(true);
        if (mListeners != null) {
            IAccountStateChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onAccountLogin();
            }
        }
    }

    public void onAccountRegister(final String userId) {
        UserPrefrences.setUserLogin(true);
        if (mListeners != null) {
            IAccountStateChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onAccountRegister();
            }
        }
    }

    /**
     * Leaves the stored login flag as it is and notifies listeners in the same order as login
     * does.
     */
    public void onAccountExit() {
        if (mListeners != null) {
            IAccountStateChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onAccountExit();
            }
        }
    }
}
