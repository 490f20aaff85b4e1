package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * 
 * @ClassName _TopicItem
 * @Description 话题明细
 */
public class _TopicItem extends BaseDao {
	/**
	 * One post in a channel list.
	 */
	@Json(name = "topicsId")
	public String topicsId; // topicsId话题id
	@Json(name = "userId")
	public String userId; // userId,用户id
	@Json(name = "channelName")
	public String channelName;// channelName话题类型
	@Json(name = "channelHead")
	public String channelHead;// channelHead话题图片
	@Json(name = "time")
	public String time; // time ,发表时间截至到分钟
	@Json(name = "context")
	public String context; // context,内容
	@Json(name = "channelId")
	public String channelId; // channelId
	@Json(name = "praiseTimes")
	public String praiseTimes; // praiseTimes,点赞次数
	/**
	 * Codes 1 and 2 mark the praise state, and 3 and 4 mark the step state.
	 */
	@Json(name = "isPraiseOrStep")
	public int isPraiseOrStep;//1：已点赞 2：未点赞 3：已走过 4：未走过
	@Json(name = "contentTimes")
	public String contentTimes; // contentTimes,回复次数
	@Json(name = "stepTimes")
	public String stepTimes; // stepTimes,走过次数
	@Json(name = "head")
	public String head; // head,发帖人头像
	@Json(name = "nick")
	public String nick; // nick,发帖人昵称
	@Json(name = "age")
	public String age; // age,
	@Json(name = "star")
	public String star; // star,星座
	@Json(name = "star2")
	public String star2; // star2,保护星座
	@Json(name = "topicsNum")
	public String topicsNum;// 发帖数量
	/**
	 * This list uses 1 and 2, while other responses use 3001 and 3002 for the same field.
	 */
	@Json(name = "roleCode")
	public String roleCode; // roleCode,1是男 2是女
	@Json(name = "browseTimes")
	public String browseTimes; //browseTimes,浏览次数
}
