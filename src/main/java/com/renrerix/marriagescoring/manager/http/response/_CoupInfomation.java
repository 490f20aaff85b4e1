/*
 * Consultation page response: an expertInfo header, a consultTime string, a list of _ConsultItem
 * and an isLast flag read through isLast().
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CoupInfomation extends BaseHttpResponse {

    @Json(name = "isLast")
    public String isLast;

    @Json(name = "expertInfo")
    public _ConsultHead expertInfo;

    @Json(name = "consultTime")
    public String consultTime;

    @Json(name = "consultings", className = _ConsultItem.class)
    public ArrayList<_ConsultItem> consultings;

    /**
     * Returns true only when isLast equals "true" exactly; a missing or empty value counts as not
     * last.
     */
    public boolean isLast() {
        return !TextUtils.isEmpty(isLast) && isLast.equals("true");
    }

}
