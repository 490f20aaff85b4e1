package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * Ranking response with two parsed lists: channel items from "channels" and ranking entries from
 * "ranking".
 */
public class _Rank extends BaseHttpResponse {
	@Json(className = _ChannelItem.class, name = "channels")
	public ArrayList<_ChannelItem> channels;
	@Json(className = _RankItem.class, name = "ranking")
	public ArrayList<_RankItem> ranking;
}
