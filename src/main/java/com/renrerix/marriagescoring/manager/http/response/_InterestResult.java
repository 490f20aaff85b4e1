/*
 * Interest-test result response holding score strings plus a list of text items that getResult
 * joins into one string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _InterestResult extends BaseHttpResponse {
    @Json(name = "score")
    public String score;
    @Json(name = "lowerScores")
    public String lowerScores;
    @Json(name = "sameTests")
    public String sameTests;
    @Json(className = _InterestResultItem.class, name = "interestTest")
    public ArrayList<_InterestResultItem> interestTest;

    /**
     * Concatenates each item's context in list order with no separator. A null list yields "", and
     * a null context is appended as "null" by StringBuffer.
     */
    public String getResult() {
        StringBuffer stringBuffer = new StringBuffer();
        if (interestTest != null) {
            for (_InterestResultItem ite : interestTest) {
                stringBuffer.append(ite.context);
            }
        }
        return stringBuffer.toString();
    }

}
