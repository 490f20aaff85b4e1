package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

/**
 * Expert listing entry. The phone and text consult flags are "1" for on and "0" for off.
 */
public class _ExpertItemDataSource extends BaseDao  implements Serializable {

	private static final long serialVersionUID = 5802922406436858937L;

	/**
	 * voipAccount -- String Y VoIP账号 phoneConsult -- String Y 手机咨询，1代表开启，0代表关闭
	 * textConsult -- String Y 文字咨询，1代表开启，0代表关闭 consultTime -- int Y 专家本月咨询次数 introduce --
	 * String Y 介绍 userGold -- String Y 等级下限 expertHeadImg -- String Y 专家头像 expertNick --
	 * String Y 专家昵称 expertDesc -- String Y 专家描述 answerTime -- String Y 本帖子回答时间
	 * consultId -- String Y 咨询Id(用户帖子Id) praiseTime -- String Y 本帖子被点赞次数
	 * userId--String--1:userId 用户ID
	 */

	@Json(name = "voipAccount")
	public String voipAccount;
	@Json(name = "phoneConsult")
	public String phoneConsult;
	@Json(name = "textConsult")
	public String textConsult;
	/**
	 * An int here, while most counts in this class are strings.
	 */
	@Json(name = "consultTime")
	public int consultTime;
	@Json(name = "introduce")
	public String introduce;
	/**
	 * Kept as a string from the server; use getUserGold() to get it as an integer.
	 */
	@Json(name = "userGold")
	public String userGold;
	@Json(name = "expertHeadImg")
	public String expertHeadImg;
	@Json(name = "expertNick")
	public String expertNick;
	@Json(name = "expertDesc")
	public String expertDesc;
	@Json(name = "answerTime")
	public String answerTime;
	@Json(name = "consultId")
	public String consultId;
	@Json(name = "praiseTime")
	public String praiseTime;
	@Json(name = "userId")
	public String userId;
	
	/**
	 * Parses userGold and returns 0 when it is null or not numeric. Example: "12" gives 12, "abc"
	 * gives 0.
	 */
	public int getUserGold() {
		int result = 0;
		try {
			result = Integer.valueOf(userGold);
		}catch(Exception e ){
			
		}
		return result;
	}

}
