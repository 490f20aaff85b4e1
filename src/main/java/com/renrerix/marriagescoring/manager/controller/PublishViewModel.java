/*
 * Shared holder for publish state (content, type, count) and the user's gold and integral
 * balances. getCoinAlreadyHave fetches the balances on a new background thread and stores them
 * through resetGold. The fields therefore change later, off the calling thread, and callers get no
 * notification.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtual;
import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtualItem;

public class PublishViewModel {


    public int count = 0;

    public int coin = 0;

    public int redGold = 0;

    public int cashGold = 0;
    public int userIntegral = 0;

    public String content;

    public int type;

    private static PublishViewModel mAccountViewModel;

    public static PublishViewModel getInstance() {
        if (mAccountViewModel == null) {
            mAccountViewModel = new PublishViewModel();
        }
        return mAccountViewModel;
    }

    /**
     * Type 1 counts as random; any other value does not.
     */
    public boolean isRandom() {
        return 1 == type;
    }

    public void clear() {
        content = null;
    }

    public void resetGold(_CoinTotalVirtualItem item) {
        if (item != null) {
            // Fields are set in order. If redGold fails to parse, cashGold keeps its new value
            // while redGold and userIntegral keep their old ones.
            try {
                cashGold = Integer.parseInt(item.cashGold);
                redGold = Integer.parseInt(item.redGold);
                userIntegral = Integer.parseInt(item.userIntegral);
            } catch (Exception e) {
                // unparsable values are ignored
            }
        }
    }

    public void getCoinAlreadyHave() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                _CoinTotalVirtual response = HttpProccess.getCoinHttpProccess().showVirtual();
                if (response != null && response.isSuccessNew() && response.datasource != null) {
                    resetGold(response.datasource);
                }
            }
        }).start();
    }
}
