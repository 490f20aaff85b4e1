/*
 * Page of _ConsultItem entries plus an isLast string that isLast() turns into a boolean.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Consult extends BaseHttpResponse {

    @Json(name = "consultings", className = _ConsultItem.class)
    public ArrayList<_ConsultItem> consultings;

    @Json(name = "isLast")
    public String isLast;

    /**
     * True only for the exact, case-sensitive string "true"; null, empty, "TRUE" or "1" all give
     * false.
     */
    public boolean isLast() {
        return !TextUtils.isEmpty(isLast) && isLast.equals("true");
    }
}
