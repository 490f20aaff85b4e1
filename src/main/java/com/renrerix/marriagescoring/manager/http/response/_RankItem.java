/*
 * One ranking-board entry with user, score and level strings. It has helpers that read a level as
 * an int and that copy display fields into a BaseContent.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.ui.model.BaseContent;

import java.util.Random;

/**
 * @ClassName _RankItem
 * @Description 首页排行版
 */
public class _RankItem extends BaseDao {

	@Json(name = "userId")
	public String userId;// userId,// 用户id
	@Json(name = "id")
	public String id; // id_评分id
	@Json(name = "names")
	public String names; // NAMES用户昵称
	@Json(name = "headImage")
	public String headImage;// headImage
	@Json(name = "level")
	public String level;// 幸福度排行榜字段
	@Json(name = "score")
	public String score;// 幸福度百分比
	@Json(name = "crisisLevel")
	public String crisisLevel;// 危机值排行榜字段

	/**
	 * true reads level and false reads crisisLevel. If the chosen string is null or fails to
	 * parse, a random value from 0 to 599 is returned instead, so repeated calls can differ.
	 */
	public int getIndex(boolean b) {
		int num;
		try {
			if (b) {
				num = Integer.parseInt(level);
			} else {
				num = Integer.parseInt(crisisLevel);
			}
		} catch (Exception e) {
			num = new Random().nextInt(600);
		}
		return num;
	}

	public BaseContent toBaseContent() {
		BaseContent mContent = new BaseContent();
		mContent.id = userId;
		mContent.id = id;
		mContent.name = names;
		mContent.icon = headImage;
		return mContent;
	}
}
