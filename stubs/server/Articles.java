/*
 * Part of the backend stand-in (see BackendServer): the emotion stories (/article/*), which are
 * the operator's (catalog.json "articles"), with their praises and comments. The hottest list
 * puts the story last praised or commented first; the newest list the story last written.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Articles {
	/** Stories as kept: the catalogue's keys and praiseTime, modifyTime (last praise or comment). */
	private List<JSONObject> stories;
	/** Comments, newest first: articleCommentId, articleId, userId, context, time, replyNick, praiseTimes. */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	private final BackendServer server;

	Articles(BackendServer server) {
		this.server = server;
		server.on("article/getArticleInfomation", r -> list(r, "modifyTime"));
		server.on("article/getArticleInfomationUpSlideByModifyTime", r -> list(r, "modifyTime"));
		server.on("article/getArticleInfomationByCreateTime", r -> list(r, "createTime"));
		server.on("article/getArticleInfomationUpSlideByCreateTime", r -> list(r, "createTime"));
		server.on("article/valuator", r -> {
			JSONObject story = story(r.get("articleId"));
			if (story == null) {
				return BackendServer.fail("文章不存在");
			}
			story.put("praiseTime", String.valueOf(story.optInt("praiseTime") + 1)).put("modifyTime", BackendServer.now());
			return BackendServer.ok();
		});
		server.on("article/getArticleCommentInfomation", this::comments);
		server.on("article/getArticleCommentInfomationUpSlide", this::comments);
		server.on("article/submitComment", r -> comment(r, r.get("articleId"), ""));
		server.on("article/replyComment", r -> {
			JSONObject to = BackendServer.find(comments, "articleCommentId", r.get("articleCommentId"));
			return to == null ? BackendServer.fail("评论不存在")
					: comment(r, to.getString("articleId"), server.users.nick(to.getString("userId")));
		});
		server.on("article/valuatorComment", r -> {
			JSONObject comment = BackendServer.find(comments, "articleCommentId", r.get("articleCommentId"));
			if (comment == null) {
				return BackendServer.fail("评论不存在");
			}
			comment.put("praiseTimes", String.valueOf(comment.optInt("praiseTimes") + 1));
			return BackendServer.ok();
		});
		server.on("article/articleCommentReport", r -> BackendServer.find(comments, "articleCommentId",
				r.get("articleCommentId")) == null ? BackendServer.fail("评论不存在") : BackendServer.ok());
	}

	private List<JSONObject> stories() throws Exception {
		if (stories == null) {
			stories = new ArrayList<JSONObject>();
			JSONArray catalogue = server.catalog.getJSONArray("articles");
			for (int i = 0; i < catalogue.length(); i++) {
				JSONObject story = BackendServer.copy(catalogue.getJSONObject(i));
				stories.add(story.put("praiseTime", "0").put("modifyTime", story.getString("createTime")));
			}
		}
		return stories;
	}

	private JSONObject story(String id) throws Exception {
		return BackendServer.find(stories(), "articlelId", id);
	}

	/** num stories latest by the key first (after articleId when paging), as the list reads them (_ArticleItem). */
	private Object list(Req r, String key) throws Exception {
		List<JSONObject> sorted = new ArrayList<JSONObject>(stories());
		sorted.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
		List<JSONObject> page = r.get("articleId") == null ? sorted.subList(0, Math.min(sorted.size(), r.getInt("num", 10)))
				: BackendServer.after(sorted, "articlelId", r.get("articleId"), r.getInt("num", 10));
		JSONArray rows = new JSONArray();
		for (JSONObject story : page) {
			rows.put(new JSONObject().put("articlelId", story.getString("articlelId")).put("title", story.getString("title"))
					.put("head", story.optString("articleHead")).put("time", story.getString("createTime"))
					.put("praiseTimes", story.getString("praiseTime")).put("contentTimes", String.valueOf(of(story).size())));
		}
		boolean last = page.isEmpty() || sorted.indexOf(page.get(page.size() - 1)) == sorted.size() - 1;
		return BackendServer.ok().put("article", rows).put("isLast", String.valueOf(last));
	}

	/** The story with num of its comments (after articleCommentId when paging). */
	private Object comments(Req r) throws Exception {
		JSONObject story = story(r.get("articleId"));
		if (story == null) {
			return BackendServer.fail("文章不存在");
		}
		List<JSONObject> all = of(story);
		List<JSONObject> page = r.get("articleCommentId") == null ? all.subList(0, Math.min(all.size(), r.getInt("num", 10)))
				: BackendServer.after(all, "articleCommentId", r.get("articleCommentId"), r.getInt("num", 10));
		JSONArray rows = new JSONArray();
		for (JSONObject comment : page) {
			rows.put(server.users.describe(BackendServer.copy(comment), comment.getString("userId"), "nick", "head", "age",
					"roleCode", "star"));
		}
		JSONObject info = BackendServer.copy(story).put("contentTimes", String.valueOf(all.size()));
		boolean last = page.isEmpty() || all.indexOf(page.get(page.size() - 1)) == all.size() - 1;
		return BackendServer.ok().put("articleInfo", info).put("articleComment", rows).put("isLast", String.valueOf(last));
	}

	/** A comment by userLoginId on the story, answering the writer replyNick when not empty. */
	private Object comment(Req r, String articleId, String replyNick) throws Exception {
		JSONObject story = story(articleId);
		if (story == null) {
			return BackendServer.fail("文章不存在");
		}
		comments.add(0, new JSONObject().put("articleCommentId", server.newId()).put("articleId", articleId)
				.put("userId", r.get("userLoginId")).put("context", r.text("content")).put("time", BackendServer.now())
				.put("replyNick", replyNick).put("praiseTimes", "0"));
		story.put("modifyTime", BackendServer.now());
		return BackendServer.ok();
	}

	private List<JSONObject> of(JSONObject story) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject comment : comments) {
			if (comment.getString("articleId").equals(story.getString("articlelId"))) {
				list.add(comment);
			}
		}
		return list;
	}
}
