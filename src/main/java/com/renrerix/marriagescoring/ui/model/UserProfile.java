/*
 * A plain holder whose values are all strings and are filled in by the caller. Nothing here parses
 * or checks them, so counts and flags must be handled as text; for example, followFlag is compared
 * with "1".
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

/**
 * Another user as their page shows them: who they are, how much they took part (talkCount,
 * reportText, joinCount), since when (joinTime), and whether the user follows them (followFlag
 * "1").
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = -2383264385573421105L;
	public String userId;
	public String loginId;
	public String nickName;
	public String headImage;
	public String sex;
	public String age;
	public String city;
	public String signature;
	public String talkCount;
	public String reportText;
	public String joinTime;
	public String followFlag;
	/** How many channels the user made. */
	public String joinCount;
}
