package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * Response carrying the home-page picture items parsed from the JSON array "indexPicture".
 */
public class _IndexPictureInfo extends BaseHttpResponse {
    @Json(className = _IndexPictureItem.class, name = "indexPicture")
    public ArrayList<_IndexPictureItem> indexPictureInfo;
}
