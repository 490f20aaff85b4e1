package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * 
 * @Description 帮我选择页面
 */
public class _HelpChoiceItem extends BaseDao {
    /**
     * Every field is kept as a String exactly as the server sends it, so numbers and flags must be
     * parsed by whoever reads them.
     */
    @Json(name = "userId")
    public String userId;// userId": 用户ID,
    @Json(name = "head")
    public String head;// head": 头像链接地址,
    @Json(name = "nick")
    public String nick;// nick": 帮我选的人的昵称,
    @Json(name = "age")
    public String age;// age": 帮我选的人的年龄,
    @Json(name = "star")
    public String star;// star": 帮我选的人的星座,
    @Json(name = "topicsNum")
    public String topicsNum;// topicsNum": 发布的帖子数量
    @Json(name = "roleCode")
    public String roleCode;// roleCode": 3001: 男 3002: 女,
    @Json(name = "helpMeChooseId")
    public String helpMeChooseId;// helpMeChooseId": 帮我选Id,
    @Json(name = "helpMeChooseHead")
    public String helpMeChooseHead;// helpMeChooseHead": 帮我选的图片链接地址
    @Json(name = "time")
    public String time;// time": 创建时间,
    @Json(name = "optionAContent")
    public String optionAContent;// optionAContent": 选项A名称,返回值为空表示没有选项A
    @Json(name = "optionBContent")
    public String optionBContent;// optionBContent": 选项B名称,返回值为空表示没有选项B
    @Json(name = "optionCContent")
    public String optionCContent;// optionCContent": 选项C名称,返回值为空表示没有选项C
    @Json(name = "optionDContent")
    public String optionDContent;// optionDContent": 选项D名称,返回值为空表示没有选项D
    /**
     * Choice counts are strings; parse them before adding them up or comparing them with total.
     */
    @Json(name = "countsA")
    public String countsA;// countsA": A项选择次数
    @Json(name = "countsB")
    public String countsB;// countsB": B项选择次数
    @Json(name = "countsC")
    public String countsC;// countsC": C项选择次数
    @Json(name = "countsD")
    public String countsD;// countsD": D项选择次数
    @Json(name = "aPercent")
    public String aPercent;// aPercent": A项选择百分比,
    @Json(name = "bPercent")
    public String bPercent;// bPercent": B项选择百分比,
    @Json(name = "cPercent")
    public String cPercent;// cPercent": C项选择百分比,
    @Json(name = "dPercent")
    public String dPercent;// dPercent": D项选择百分比,
    @Json(name = "context")
    public String context;// context": 内容,
    @Json(name = "total")
    public String total;// total": 总选择次数
    @Json(name = "chooseType")
    public String chooseType;// chooseType"；1：完全自定义选项种类 2: 系统推荐选项种类
                             // 3:自定义选项种类
    @Json(name = "isVoted")
    public String isVoted;// isVoted": 1：已投票 2：未投票
    /**
     * Options are numbered from 1, so 1 means A and 4 means D, not 0 to 3.
     */
    @Json(name = "votedOption")
    public String votedOption;// votedOption": 投票选项: 1:A,2:B,3:C,4:D
}
