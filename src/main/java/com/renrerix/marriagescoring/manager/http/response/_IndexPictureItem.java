package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _IndexPictureItem extends BaseDao {
    @Json(name = "indexPictureId")
    public String indexPictureId;
    @Json(name = "userId")
    public String userId;
    @Json(name = "addressURL")
    public String addressURL;
    @Json(name = "level")
    public String level;
    @Json(name = "indexPictureImage")
    public String indexPictureImage;
    @Json(name = "time")
    public String time;
    // 首页广告条
    public int indexPictureResource;
}
