/*
 * Ranking response for the current user: avatar, nickname, total scores and beat rates for the
 * happiness, crisis, affair and charm tests, plus two level fields. It also carries two _RankItem
 * lists from "ranking1" and "ranking2". Every scalar value stays the string sent in the JSON, with
 * its meaning given in the field comments.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _RankUser extends BaseHttpResponse {
	@Json(name = "userHead")
	public String userHead;// userHead": 头像地址,
	@Json(name = "names")
	public String names;// names": 昵称,
	@Json(name = "happinessScore")
	public String happinessScore;// happinessScore": 幸福总分,
	@Json(name = "crisisScore")
	public String crisisScore;// crisisScore": 危机总分,
	@Json(name = "happinessRate")
	public String happinessRate;// happinessRate": 幸福度测评击败比率(排名后的),
	@Json(name = "crisisRate")
	public String crisisRate;// crisisRate": 危机测评击败比率,

	@Json(name = "affairScore")
	public String affairScore;// affairScore": 犯错力总分
	@Json(name = "affairRate")
	public String affairRate;// affairRate": 犯错力测评击败比率,

	@Json(name = "charmScore")
	public String charmScore;// charmScore": 魅力值总分
	@Json(name = "charmRate")
	public String charmRate;// charmRate": 魅力测评击败比率,
	@Json(name = "mineLevel")
	public String mineLevel; // 自己当前排行等级
	@Json(name = "myLevel")
	public String myLevel; // 自己当前金榜等级

	@Json(className = _RankItem.class, name = "ranking1")
	public ArrayList<_RankItem> ranking1;
	@Json(className = _RankItem.class, name = "ranking2")
	public ArrayList<_RankItem> ranking2;
}
