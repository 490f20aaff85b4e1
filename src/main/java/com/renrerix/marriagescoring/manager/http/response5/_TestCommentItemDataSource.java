package com.renrerix.marriagescoring.manager.http.response5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One test comment. Counts arrive as strings, and the to* fields are set only on replies.
 */
public class _TestCommentItemDataSource extends BaseDao {
	/**
	 * testId -- String Y 测试Id
	 * commentId -- String Y 评论Id
	 * praise -- String Y 此内容被赞数
	 * createDate -- String Y 回答发表时间
	 * toCommentId 0 如果是评论评论信息，则显示ParentId
	 * toContext 0 如果是评论的评论，则显示ParentId的上一个评论内容
	 * headImage -- String Y 头像
	 * step -- String Y 踩数
	 * countForUserComment -- String Y 该用户发了评论数
	 * countTestComment -- String Y 该蛋糕评论总数
	 * countTopComment -- String Y 该蛋糕点赞次数
	 */
	@Json(name = "commentId")
	public String commentId;
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "praise")
	public String praise;
	@Json(name = "level")
	public String level;
	@Json(name = "roleCode")
	public String roleCode;
	@Json(name = "step")
	public String step;
	@Json(name = "countForUserComment")
	public String countForUserComment;
	@Json(name = "countTestComment")
	public String countTestComment;
	@Json(name = "countTopComment")
	public String countTopComment;
	@Json(name = "context")
	public String context;
	@Json(name = "age")
	public String age;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "userName")
	public String userName;
	@Json(name = "toCommentId")
	public String toCommentId;
	@Json(name = "toNickName")
	public String toNickName;
	@Json(name = "toUserName")
	public String toUserName;
	@Json(name = "toContext")
	public String toContext;
	@Json(name = "testId")
	public String testId;
	
	/**
	 * "1" is set locally by praise() once the user has praised the comment.
	 */
	@Json(name = "isPraise")
	public String isPraise;
	
	/**
	 * 设置为点过赞
	 */
	public void praise(){
		isPraise = "1";
		try {
			int temp = Integer.parseInt(praise);
			praise = String.valueOf((temp+1));
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 判斷是否可以点赞
	 */
	public boolean canPraise(){
		if(TextUtils.isEmpty(isPraise) || isPraise.equals("0")) {
			return true;
		}else{
			return false;
		}
	}

}
