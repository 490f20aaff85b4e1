/*
 * Holds one consult post as read from JSON: the asker's profile, the answering expert's profile,
 * the question and answer text, and counters and flags. Almost every value stays a raw string, so
 * callers parse numbers and dates themselves. Only isPraiseOrStep, answerPhoneConsult, isConnected
 * and labels have other types.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CoupItemDataSource extends BaseDao {
	/**
	 * consultId 咨询Id, star 星级, isPraiseOrStep 是否点赞,1:点赞,2:踩,0是都没有点,
	 * praiseTimes 点赞次数, createOn 创建时间(用户所发帖子的发表时间)
	 * 
	 * ask* 为用户资料, answer* 为专家资料
	 * 
	 * askContext 问题内容, answerContext 回答内容, labels 标签, contentTimes 回复次数,
	 * buyTime 被咨询次数, finalTime 最终时间
	 */
	@Json(name = "consultId")
	public String consultId;
	/**
	 * The post's star value; answerStar further down is a separate key.
	 */
	@Json(name = "star")
	public String star;
	@Json(name = "userGold")
	public String userGold;
	/**
	 * An int rather than a string, so the three codes above compare directly; left unassigned, the
	 * Java default is 0, the no-vote code.
	 */
	@Json(name = "isPraiseOrStep")
	public int isPraiseOrStep;
	@Json(name = "praiseTimes")
	public String praiseTimes;
	@Json(name = "createOn")
	public String createOn;
	@Json(name = "answerUserId")
	public String answerUserId;
	@Json(name = "answerNick")
	public String answerNick;
	@Json(name = "answerHead")
	public String answerHead;
	@Json(name = "answerAge")
	public String answerAge;
	@Json(name = "answerRoleCode")
	public String answerRoleCode;
	@Json(name = "answerVoipAccount")
	public String answerVoipAccount;		
	@Json(name = "askUserId")
	public String askUserId;			
	@Json(name = "askNick")
	public String askNick;		
	@Json(name = "askHead")
	public String askHead;		
	@Json(name = "askAge")
	public String askAge;		
	@Json(name = "askRoleCode")
	public String askRoleCode;		
	@Json(name = "askVoipAccount")
	public String askVoipAccount;	
	@Json(name = "contentTimes")
	public String contentTimes;	       
	@Json(name = "finalTime")
	public String finalTime;	       
	@Json(name = "buyTime")
	public String buyTime;	                   
	@Json(name = "askContext")
	public String askContext;		                                
	/**
	 * The only list field here; className gives String as the element class for each label.
	 */
	@Json(className = String.class ,name = "labels")
	public ArrayList<String> labels;	     
	@Json(name = "answerContext")
	public String answerContext;	      
	@Json(name = "answerStar")
	public String answerStar;	   
	@Json(name = "time")
	public String time;	                            
	/**
	 * Primitive int, unlike the string flags in the expert records, so it reads 0 when never
	 * assigned.
	 */
	@Json(name = "answerPhoneConsult")
	public int answerPhoneConsult;	       
	/**
	 * Primitive boolean, so it reads false whenever the parser leaves it unassigned.
	 */
	@Json(name = "isConnected")
	public boolean isConnected;
	/**
	 * Comma-separated image urls; the key is spelled as in _ConsultItem.
	 */
	@Json(name = "vritualHeadImage")
	public String vritualHeadImage;
}
