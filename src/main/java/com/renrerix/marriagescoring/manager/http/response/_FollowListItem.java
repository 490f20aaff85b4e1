/*
 * One entry of the myFriends list: the friend's profile, ids, flag and creation time, all as raw
 * strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _FollowListItem extends BaseDao {

    @Json(name = "nickName")
    public String nickName;

    /**
     * flag is kept as an unparsed string; unlike _FriendItem, this class has no int accessor for
     * it.
     */
    @Json(name = "flag")
    public String flag;

    @Json(name = "age")
    public String age;

    @Json(name = "createTime")
    public String createTime;

    @Json(name = "roleCode")
    public String roleCode;

    @Json(name = "id")
    public String id;

    /**
     * Two image keys are read, headImage and userHead, into separate fields.
     */
    @Json(name = "headImage")
    public String headImage;

    @Json(name = "friendId")
    public String friendId;

    @Json(name = "star")
    public String star;

    @Json(name = "userHead")
    public String userHead;

    @Json(name = "topicsNum")
    public String topicsNum;

}
