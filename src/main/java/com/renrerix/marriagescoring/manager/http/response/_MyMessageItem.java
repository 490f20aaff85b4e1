package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

/**
 * One entry of the my-messages list. It implements Serializable with a fixed serialVersionUID so
 * instances can go through Java serialization. The fixed ID keeps serialized forms readable as
 * long as the field layout stays compatible. The field comments give each JSON value's meaning.
 */
public class _MyMessageItem extends BaseDao implements Serializable {
    private static final long serialVersionUID = 5931690954019492387L;
    @Json(name = "myMessageId")
    public String myMessageId;//myMessageId": 消息ID,
    @Json(name = "nickName")
    public String nickName;//nickName": 昵称,
    @Json(name = "userLoginId")
    public String userLoginId;//userLoginId": 当前用户id,
    @Json(name = "fromUserLoginId")
    public String fromUserLoginId;//fromUserLoginId": 对话人的用户id,
    @Json(name = "createTime")
    public String createTime;//createTime": 创建时间,
    @Json(name = "title")
    public String title;//title": 消息的标题,
    @Json(name = "headImage")
    public String headImage;//headImage": 头像
    @Json(name = "context")
    public String context;//context": 消息的内容,
}
