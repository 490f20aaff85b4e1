/*
 * Part of the backend stand-in (see BackendServer): users, accounts and profiles.
 */
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.BackendServer.Req;

public class Users {
	/** Users by id; each holds the keys of the app's _UserMessage plus "password". */
	public final Map<String, JSONObject> byId = new LinkedHashMap<String, JSONObject>();
	/** The last SMS code made for each phone number. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final BackendServer server;

	Users(BackendServer server) {
		this.server = server;
		server.on("user/newUser", r -> {
			JSONObject u = getOrCreate(r.get("view.id"));
			u.put("role", r.get("view.roleCode")).put("channelName", r.get("view.channelName", ""));
			return BackendServer.ok();
		});
		server.on("user/login", r -> login(r.get("view.username"), r.get("view.password")));
		server.on("user/register", this::register);
		server.on("user/registerByPhone", this::register);
		server.on("user/userInformation", r -> {
			JSONObject u = byId.get(r.get("view.userId"));
			return u == null ? BackendServer.fail("用户不存在") : answer(u);
		});
		server.on("user/updateRoleCode", r -> {
			JSONObject u = byId.get(r.get("userLoginId"));
			if (u == null) {
				return BackendServer.fail("用户不存在");
			}
			u.put("role", r.get("roleCode"));
			return BackendServer.ok();
		});
		// A QQ or Weibo uid logs in the account it was bound to; an unknown uid answers not registered.
		server.on("user/checkByQQCode", r -> checkBy("qqUid", r.get("view.uid")));
		server.on("user/checkByWeibo", r -> checkBy("weiboUid", r.get("view.uid")));
		server.on("user/relateByQQCode", r -> relate("qqUid", r));
		server.on("user/relateByWeibo", r -> relate("weiboUid", r));
		server.on("user/registerVerificationCode", r -> {
			String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
			codes.put(r.get("view.username"), code);
			return BackendServer.ok().put("verficationCode", code);
		});
		server.on("user/modifyPasswordByTelphone", r -> {
			JSONObject u = byPhone(r.get("view.telphoneNum"));
			if (u == null) {
				return BackendServer.fail("该手机号尚未注册");
			}
			return setPassword(u, r.get("view.newPassword"), r.get("view.ConfirmNewPassword"));
		});
		server.on("user/changePassword", r -> {
			JSONObject u = byId.get(r.get("view.userId"));
			if (u == null || !u.optString("password").equals(r.get("view.oldPassword"))) {
				return BackendServer.fail("原密码不正确");
			}
			return setPassword(u, r.get("view.newPassword"), r.get("view.ConfirmNewPassword"));
		});
		server.on("user/updateTelphoneNum", r -> {
			JSONObject owner = byPhone(r.get("view.telphoneNum"));
			if (owner != null && !owner.optString("userId").equals(r.get("view.userId"))) {
				return BackendServer.fail("该手机号已被绑定");
			}
			return update(r, "telphoneNum", r.get("view.telphoneNum"));
		});
		// action, the view.* parameter, the profile key; nickname and region arrive encoded by the app
		for (String[] f : new String[][] { { "updateNickname", "nickname", "nick" }, { "updateAge", "birthday", "age" },
				{ "updateRegion", "region", "region" }, { "updateLoveTime", "loveDate", "loveTime" },
				{ "updateMailAddr", "mailAddr", "mailAddr" } }) {
			boolean encoded = f[1].equals("nickname") || f[1].equals("region");
			server.on("user/" + f[0], r -> update(r, f[2], encoded ? r.text("view." + f[1]) : r.get("view." + f[1])));
		}
		server.on("user/updateHeadImage", r -> update(r, "headImage", server.saveBase64(r.get("view.pictures"))));
		server.on("lonelyUser/fileUpload", r -> BackendServer.ok().put("datasource",
				new JSONObject().put("headImage", server.urlOf(r.file("filePath")))));
	}

	/** The SMS code last made for this phone number (for tests). */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	private Object checkBy(String key, String uid) throws Exception {
		for (JSONObject u : byId.values()) {
			if (uid != null && uid.equals(u.optString(key, null))) {
				return answer(u);
			}
		}
		return BackendServer.ok().put("registerStatus", "0");
	}

	/** Binds the third-party uid to the account given by loginView.username and loginView.password. */
	private Object relate(String key, Req r) throws Exception {
		JSONObject u = byAccount(r.get("loginView.username"));
		if (u == null || !u.optString("password").equals(r.get("loginView.password"))) {
			return BackendServer.fail("账号或者密码不正确");
		}
		u.put(key, r.get("view.uid"));
		return answer(u);
	}

	/** The account registered with this phone number or bound to it. */
	private JSONObject byPhone(String phone) {
		for (JSONObject u : byId.values()) {
			if (phone != null && (phone.equals(u.optString("username")) || phone.equals(u.optString("telphoneNum")))) {
				return u;
			}
		}
		return null;
	}

	private static Object setPassword(JSONObject u, String password, String confirm) throws Exception {
		if (!password.equals(confirm)) {
			return BackendServer.fail("两次输入的密码不一致");
		}
		u.put("password", password);
		return BackendServer.ok();
	}

	/** Sets one profile key of the user of view.userId and answers the profile. */
	private Object update(Req r, String key, String value) throws Exception {
		JSONObject u = byId.get(r.get("view.userId"));
		if (u == null) {
			return BackendServer.fail("用户不存在");
		}
		u.put(key, value);
		return answer(u);
	}

	/**
	 * Puts the user's nick, head image, age, role, star (level) and id under the given keys, in
	 * that order (fewer keys put fewer of them), as lists show them beside what the user wrote.
	 */
	public JSONObject describe(JSONObject o, String userId, String... keys) throws Exception {
		JSONObject u = byId.containsKey(userId) ? byId.get(userId) : new JSONObject();
		String[] values = { u.optString("nick"), u.optString("headImage"), u.optString("age"), u.optString("role"),
				star(userId), userId };
		for (int i = 0; i < keys.length; i++) {
			o.put(keys[i], values[i]);
		}
		return o;
	}

	/** The user of this id, made (with no account) when there is none yet. */
	public JSONObject getOrCreate(String id) throws Exception {
		JSONObject u = byId.get(id);
		if (u == null) {
			u = new JSONObject().put("userId", id).put("id", id).put("registerStatus", "0")
					.put("userTypeCode", "user_1").put("nick", "用户" + id.substring(Math.max(0, id.length() - 4)))
					.put("registerTime", BackendServer.now().substring(0, 10));
			byId.put(id, u);
		}
		return u;
	}

	public JSONObject byAccount(String username) {
		for (JSONObject u : byId.values()) {
			if (username != null && username.equals(u.optString("username", null))) {
				return u;
			}
		}
		return null;
	}

	/** The nickname of a user, as lists show it beside what the user wrote. */
	public String nick(String userId) {
		JSONObject u = byId.get(userId);
		return u == null ? "" : u.optString("nick");
	}

	private Object login(String username, String password) throws Exception {
		JSONObject u = byAccount(username);
		if (u == null || !u.optString("password").equals(password)) {
			return BackendServer.fail("账号或者密码不正确");
		}
		return answer(u);
	}

	/**
	 * Gives the user of view.id (the guest the app made) the account view.username; the SMS code
	 * was checked by the app (flg=noVerify).
	 */
	private Object register(Req r) throws Exception {
		String username = r.get("view.username");
		if (username == null || username.isEmpty() || r.get("view.password", "").isEmpty()) {
			return BackendServer.fail("账号和密码不能为空");
		}
		if (byAccount(username) != null) {
			return BackendServer.fail("该账号已注册");
		}
		JSONObject u = getOrCreate(r.get("view.id"));
		u.put("username", username).put("password", r.get("view.password")).put("registerStatus", "1");
		return answer(u);
	}

	/** A success answer carrying the user's profile, without the password. */
	JSONObject answer(JSONObject u) throws Exception {
		JSONObject res = BackendServer.ok();
		for (java.util.Iterator<String> keys = u.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("password")) {
				res.put(key, u.get(key));
			}
		}
		return res.put("nickname", u.optString("nick")).put("star", star(u.getString("userId")));
	}

	/**
	 * The user's level from their points: how many thresholds of the level rules they pass (1..5 stars,
	 * 6..10 diamonds, 11..15 crowns; 0 below the first).
	 */
	public String star(String userId) throws Exception {
		JSONArray points = server.catalog.getJSONArray("levelPoints");
		int star = 0;
		while (star < points.length() && server.wallet.integral(userId) >= points.getInt(star)) {
			star++;
		}
		return String.valueOf(star);
	}
}
