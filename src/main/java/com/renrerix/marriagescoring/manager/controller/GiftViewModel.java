/*
 * Holds a cached list of coin-mall items and sends gift events to a listener. Items added with
 * addCoinMallItems are replayed at registration, so a listener that registers after items arrived
 * still receives them, and clearCoins empties the cache. The other methods forward single items,
 * UserGood lists converted item by item, tagged lists or a reset to the registered listener.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.interfaces.IGiftChangeListener;

import java.util.ArrayList;
import java.util.List;

public class GiftViewModel {
    private List<IGiftChangeListener> mListeners = new ArrayList<IGiftChangeListener>();

    /**
     * Null until the first addCoinMallItems; both clearCoins and registration allow for that.
     */
    private ArrayList<_CoinMallItem> virtualAwardList;

    private static GiftViewModel mAccountViewModel;

    public static GiftViewModel getInstance() {
        if (mAccountViewModel == null) {
            mAccountViewModel = new GiftViewModel();
        }
        return mAccountViewModel;
    }


    public void addCoinMallItems(_CoinMallItem item) {
        if (virtualAwardList == null) {
            virtualAwardList = new ArrayList<>();
        }
        virtualAwardList.add(item);
    }

    public void clearCoins() {
        if (virtualAwardList != null) {
            virtualAwardList.clear();
        }
    }


    /**
     * Clears the list first, so only the most recently registered listener is kept and the
     * previous one gets no further events, even if it never unregisters. The cached items are then
     * replayed to the new listener in insertion order.
     */
    public void registerAccountStateChangeListener(IGiftChangeListener lis) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.clear();
        mListeners.add(lis);
        if (virtualAwardList != null && virtualAwardList.size() > 0
                && mListeners != null) {
            IGiftChangeListener listener;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                for (_CoinMallItem item : virtualAwardList) {
                    listener.onGiftAdd(item);
                }
            }
        }
    }

    public void unRegisterAccountStateChangeListener(IGiftChangeListener listener) {
        mListeners.remove(listener);
    }

    public void onGiftAdd(final _CoinMallItem item) {
        if (mListeners != null) {
            IGiftChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onGiftAdd(item);
            }
        }
    }

    public void rese() {
        if (mListeners != null) {
            IGiftChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.reset();
            }
        }
    }

    /**
     * Converts each UserGood with toCoinMallItem and sends it separately; unlike addCoinMallItems,
     * nothing is cached for later replay.
     */
    public void onGiftAdd(final List<UserGood> item) {
        if (mListeners != null) {
            IGiftChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                for (UserGood good : item) {
                    listener.onGiftAdd(good.toCoinMallItem());
                }
            }
        }
    }

    /**
     * Passes the raw list and its tag in one call, without conversion.
     */
    public void onGiftAddList(final String tag, final List<UserGood> item) {
        if (mListeners != null) {
            IGiftChangeListener listener = null;
            for (int i = 0; i < mListeners.size(); i++) {
                listener = mListeners.get(i);
                listener.onGiftAddList(tag, item);
            }
        }
    }
}
