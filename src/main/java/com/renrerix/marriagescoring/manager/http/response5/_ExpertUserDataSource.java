package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

/**
 * Expert application record. This uses the same serialVersionUID value as _ExpertItemDataSource.
 */
public class _ExpertUserDataSource extends BaseDao  implements Serializable {

	private static final long serialVersionUID = 5802922406436858937L;

	/**
	 * isPassed --  int  申请是否通过 
	 * idCardNum--String--1:idCardNum 身份证
	 * selfIntroduce --String--1:selfIntroduce 自我介绍
	 * expertHeadImg --String--1:expertHeadImg 专家头像
	 * modifyDate --String--1:modifyDate更新时间
	 * createDate -String--1:createDate创建时间
	 * mail --String--1:mail邮箱
	 * telPhone --String--1:telPhone 手机号
	 * nickName --String--1:nickName 拼最大长度10位：【真人点评师-】+通过的专家数据的id+编号位（四位即104，显示11041初始值1001）
	 * realName --String--1:realName 真实姓名
	 * phoneConsult --String--1:phoneConsult手机咨询，1代表开启，0代表关闭
	 * textConsult --String--1:textConsult文字咨询，1代表开启，0代表关闭
	 * officeUnit --String--1:officeUnit其他工作单位
	 * examine -- int 1待审0通过2不通过
	 * examineMessge --String--1:examineMessge申请拒绝时的原因
	 * userId--String--1:用户Id
	 */
	@Json(name = "isPassed")
	public int isPassed;
	@Json(name = "idCardNum")
	public String idCardNum;
	@Json(name = "selfIntroduce")
	public String selfIntroduce;
	@Json(name = "expertHeadImg")
	public String expertHeadImg;
	@Json(name = "modifyDate")
	public String modifyDate;
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "mail")
	public String mail;
	@Json(name = "telPhone")
	public String telPhone;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "realName")
	public String realName;
	@Json(name = "phoneConsult")
	public String phoneConsult;
	@Json(name = "textConsult")
	public String textConsult;
	@Json(name = "officeUnit")
	public String officeUnit;
	/**
	 * Per the notes above, 1 means pending, 0 means passed and 2 means rejected. Because it is an
	 * int, a missing key reads as passed.
	 */
	@Json(name = "examine")
	public int examine;
	@Json(name = "examineMessge")
	public String examineMessge;
	@Json(name = "userId")
	public String userId;
}
