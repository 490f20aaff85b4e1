package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

/**
 * Another user as the older user pages show them; followFlag "1" when the user follows them.
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = 2754103316597265471L;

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
}
