/*
 * Part of the backend stand-in (see BackendServer): users, accounts and profiles.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import server.BackendServer.Req;

public class Users {
	/** Users by id; each holds the keys of the app's _UserMessage plus "password". */
	public final Map<String, JSONObject> byId = new LinkedHashMap<String, JSONObject>();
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
	}

	/** The user of this id, made (with no account) when there is none yet. */
	public JSONObject getOrCreate(String id) throws Exception {
		JSONObject u = byId.get(id);
		if (u == null) {
			u = new JSONObject().put("userId", id).put("id", id).put("star", "0").put("registerStatus", "0")
					.put("userTypeCode", "user_1").put("nick", "用户" + id.substring(Math.max(0, id.length() - 4)));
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
		return res.put("nickname", u.optString("nick"));
	}
}
