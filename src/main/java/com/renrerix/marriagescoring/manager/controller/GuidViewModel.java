/*
 * Coordinates a guide flow: registering a callback marks guiding as active, and onEvaluationFinish
 * calls every registered callback without arguments.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class GuidViewModel {
    private List<ICallBack> mListeners = new ArrayList<ICallBack>();
    /**
     * Public field that other code sets and reads; nothing in this class assigns it.
     */
    public Channel clickTopic;

    public boolean isGuiding = false;

    private static GuidViewModel mAccountViewModel;

    public static GuidViewModel getInstance() {
        if (mAccountViewModel == null) {
            mAccountViewModel = new GuidViewModel();
        }
        return mAccountViewModel;
    }

    public void registerEvaluationStateChangeListener(ICallBack listener) {
        // Set on every registration and never reset in this class, so it stays true after
        // unregistering.
        isGuiding = true;
        mListeners.add(listener);
    }

    public void unRegisterEvaluationStateChangeListener(ICallBack listener) {
        mListeners.remove(listener);
    }

    public void onEvaluationFinish() {
        if (mListeners != null) {
            for (ICallBack listener : mListeners) {
                listener.onCallBack();
            }
        }
    }
}
