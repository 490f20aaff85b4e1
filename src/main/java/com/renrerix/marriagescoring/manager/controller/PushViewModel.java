/*
 * Relays push messages to every registered ICallBack, tagging each call with the string PUSH
 * followed by the push type and content.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import java.util.ArrayList;
import java.util.List;

public class PushViewModel {
    /**
     * Duplicate registrations are kept and notified twice.
     */
    private List<ICallBack> mListeners = new ArrayList<ICallBack>();

    private static PushViewModel mPushViewModel;
    public static PushViewModel getInstance() {
        if (mPushViewModel == null) {
            mPushViewModel = new PushViewModel();
        }
        return mPushViewModel;
    }

    public void registerPushListener(ICallBack listener) {
        mListeners.add(listener);
    }

    public void unRegisterPushListener(ICallBack listener) {
        mListeners.remove(listener);
    }

    /**
     * Runs synchronously on the caller's thread, passing the same type and content unchanged to
     * each listener in registration order.
     */
    public void onPushChanged(int type, String content) {
        if (mListeners != null) {
            ICallBack listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onCallBack("PUSH", type, content);
            }
        }
    }
}
