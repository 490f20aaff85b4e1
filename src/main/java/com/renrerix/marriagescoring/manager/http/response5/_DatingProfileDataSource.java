package com.renrerix.marriagescoring.manager.http.response5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.ui.model.BaseContent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full dating profile. Yes/no flags arrive as the strings "1" or other values, and the getters
 * below turn them into display text.
 */
public class _DatingProfileDataSource extends BaseDao  implements Serializable{


	private static final long serialVersionUID = -529033423626260383L;
	/**
	 * createDate -- String--1:createDate 创建时间 
	 * modifyDate --String--1:modifyDate 更新时间 
	 * userId -- String--1:userId 用户ID 
	 * examine --String--1:examine 审核 
	 * examineMessge --String--1:examineMessge 不通过原因 
	 * isshow --String--1:isshow 是否屏蔽
	 * miaiUserId--String--1:miaiUserId密爱号 
	 * nickName --String--1:nickName 用户昵称 
	 * sex -- String--1:sex 0:女；1:男 
	 * age -- String--1:age 年龄 
	 * charmLevel -- String--1:charmLevel 魅力等级，卡片左上角等级值 
	 * heartWord -- String--1:heartWord 内心独白：词从之前的我的资料的择偶标准中编辑 
	 * domicile -- String--1:domicile 现居地 
	 * work -- String--1:work 
	 * income -- String--1:income / 月收入 
	 * height -- String--1:height 身高 
	 * headImage -- String--1:headImage 头像路径 
	 * weddingPlans -- String--1:weddingPlans 婚期计划 
	 * hobbies -- String--1:hobbies 兴趣爱好 
	 * specialRequirements -- String--1:specialRequirements 特殊要求 
	 * isSingleChild --String--1:isSingleChild 是否接受独生子女 
	 * isLongDistanceLove -- String--1:isLongDistanceLove 是否接受异地恋 
	 * minimumRequirements --String--1:minimumRequirements 择偶最低要求 
	 * parentalCondition -- String--1:parentalCondition 父母情况 
	 * severalChild -- String--1:severalChild 儿女几人 
	 * birthday -- String--1:birthday 生日
	 * 
	 */

	@Json(name = "createDate")
	public String createDate;
	@Json(name = "modifyDate")
	public String modifyDate;
	@Json(name = "userId")
	public String userId;
	@Json(name = "examine")
	public String examine;
	@Json(name = "examineMessge")
	public String examineMessge;	
	@Json(name = "isshow")
	public String isshow;
	@Json(name = "miaiUserId")
	public String miaiUserId;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "sex")
	public String sex;
	@Json(name = "age")
	public String age;
	@Json(name = "charmLevel")
	public String charmLevel;
	@Json(name = "heartWord")
	public String heartWord;
	@Json(name = "domicile")
	public String domicile;
	@Json(name = "work")
	public String work;
	@Json(name = "income")
	public String income;
	@Json(name = "height")
	public String height;
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "weddingPlans")
	public String weddingPlans;
	@Json(name = "hobbies")
	public String hobbies;
	@Json(name = "specialRequirements")
	public String specialRequirements;
	@Json(name = "isSingleChild")
	public String isSingleChild;
	@Json(name = "isLongDistanceLove")
	public String isLongDistanceLove;
	@Json(name = "minimumRequirements")
	public String minimumRequirements;
	@Json(name = "parentalCondition")
	public String parentalCondition;
	@Json(name = "severalChild")
	public String severalChild;
	@Json(name = "birthday")
	public String birthday;
	@Json(className = String.class ,name = "headImageList")
	public ArrayList<String> headImageList;
	
	/**
	 * Index 0 is the "yes" label and index 1 the "no" label; the getters rely on this order.
	 */
	public static final String[] CHOOSE_DISTANCE = { "接受", "不接受" };
	public static final String[] CHOOSE_SINGLECHILD = { "是", "不是" };
	/**
	 * 获取是否接受异地恋
	 */
	public String getLongDistanceLove() {
		// Only the exact string "1" counts as accepting; null, empty, or any other value gives the
		// refusal label.
		if (TextUtils.equals(isLongDistanceLove, "1")) {
			return CHOOSE_DISTANCE[0];
		} else {
			return CHOOSE_DISTANCE[1];
		}
	}

	/**
	 * 获取是否独生子女
	 */
	public String getSingleChild() {
		// As above, only "1" gives the positive label; null gives the negative one.
		if (TextUtils.equals(isSingleChild, "1")) {
			return CHOOSE_SINGLECHILD[0];
		} else {
			return CHOOSE_SINGLECHILD[1];
		}
	}

	/**
	 * 切换本地数据的隐藏状态
	 */
	public void resetHidden() {
		// Flips isshow between "1" and "0" in local data only. A null isshow counts as visible, so
		// it becomes "1".
		if (isHidden()) {
			isshow = "0";
		} else {
			isshow = "1";
		}
	}

	/**
	 * 判断数据是否隐藏
	 */
	public boolean isHidden() {
		// Only "1" means hidden; null or any other value means shown.
		if (isshow != null && isshow.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a BaseContent without name or icon. topicCount is set to empty instead of being left
	 * null.
	 */
	public BaseContent toBaseContent() {
		BaseContent content = new BaseContent();
		content.age = this.age;
		content.sex = this.sex;
		content.time = this.modifyDate;
		content.userId = this.userId;
		content.level = this.charmLevel;
		content.topicCount = "";
		return content;
	}

}
