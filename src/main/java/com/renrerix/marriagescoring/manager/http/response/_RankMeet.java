/*
 * Ranking response with the caller's score fields and two ranking lists, which getLists merges
 * into one.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;
import java.util.List;

public class _RankMeet extends BaseHttpResponse {
	@Json(name= "score")
	public String score;
	@Json(name= "lowerScores")
	public String lowerScores;
	@Json(name= "sameTests")
	public String sameTests;
	@Json(className = _RankItem.class, name = "ranking1")
	public ArrayList<_RankItem> ranking1;
	@Json(className = _RankItem.class, name = "ranking2")
	public ArrayList<_RankItem> ranking2;

	/**
	 * Returns a new list with ranking1's entries followed by ranking2's. A null list is skipped,
	 * so when both are null the result is empty.
	 */
	public List<_RankItem> getLists(){
		ArrayList<_RankItem> lists=new ArrayList<_RankItem>();
		if(ranking1!=null){
			lists.addAll(ranking1);
		}
		if(ranking2!=null){
			lists.addAll(ranking2);
		}
		return lists;
	}
}
