/*
 * Holds the profile and counter fields shared by content items, with helpers that count views,
 * comments and votes. Counters are decimal strings: each increment parses, adds one and writes
 * back, and restarts at "1" when the text is null or not an integer. praise and praiseDown also
 * set isPraiseOrStep, which canPraise reads.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

/**
 * 内容基类
 * 
 */
public class BaseContent implements Serializable {

    private static final long serialVersionUID = 6115905820207192699L;

    public String name;// 昵称

    public String icon;// 头像
    public String time;// 时间
    public String age;// 年龄
    public String sex;// 角色
    public String userId;// 用户Id
    public String praiseTimes;// 赞的数量
    public String browseTimes;// 浏览的次数
    public String contentTimes;// 内容的次数
    public String topicCount;// 话题数
    public String stepTimes;// 踩的次数
    public int isPraiseOrStep;// 赞踩状态：1赞，-1踩，0未操作
    public String id;// ID
    public String imageUrl;// 图片地址

    public String level;

    /**
     * Returns a new plain BaseContent holding these values, so a Comment passed through it comes
     * back without its content and replyNick.
     */
    public BaseContent toBaseContent() {
        BaseContent baseContent = new BaseContent();
        baseContent.age = age;
        baseContent.browseTimes = browseTimes;
        baseContent.contentTimes = contentTimes;
        baseContent.icon = icon;
        baseContent.id = id;
        baseContent.imageUrl = imageUrl;
        baseContent.isPraiseOrStep = isPraiseOrStep;
        baseContent.name = name;
        baseContent.praiseTimes = praiseTimes;
        baseContent.sex = sex;
        baseContent.stepTimes = stepTimes;
        baseContent.time = time;
        baseContent.userId = userId;
        baseContent.topicCount = topicCount;
        return baseContent;
    }

    public void praiseBrowseTimes() {
        try {
            int praiseTime = Integer.parseInt(browseTimes);
            browseTimes = String.valueOf(praiseTime + 1);
        } catch (Exception e) {
            // Reached when browseTimes was null, empty or non-numeric, e.g. "" becomes "1".
            browseTimes = "1";
        }
    }

    /**
     * Null or unparsable praiseTimes counts as zero, since the flag starts true and only a parsed
     * nonzero value clears it.
     */
    public boolean isZeroPraise() {
        boolean isZero = true;
        try {
            int praiseTime = Integer.parseInt(praiseTimes);
            if (praiseTime != 0) {
                isZero = false;
            }
        } catch (Exception e) {
        }
        return isZero;
    }

    /**
     * Same rule as isZeroPraise, applied to contentTimes, the counter praiseComment increments.
     */
    public boolean isZeroComment() {
        boolean isZero = true;
        try {
            int praiseTime = Integer.parseInt(contentTimes);
            if (praiseTime != 0) {
                isZero = false;
            }
        } catch (Exception e) {
        }
        return isZero;
    }

    public void praiseDown() {
        try {
            int praiseTime = Integer.parseInt(stepTimes);
            stepTimes = String.valueOf(praiseTime + 1);
        } catch (Exception e) {
            stepTimes = "1";
        }
        // Outside the try, so the vote is recorded even when the count had to restart at 1.
        isPraiseOrStep = -1;
    }

    public void praiseComment() {
        try {
            int praiseTime = Integer.parseInt(contentTimes);
            contentTimes = String.valueOf(praiseTime + 1);
        } catch (Exception e) {
            contentTimes = "1";
        }
    }

    public void praise() {
        try {
            int praiseTime = Integer.parseInt(praiseTimes);
            praiseTimes = String.valueOf(praiseTime + 1);
        } catch (Exception e) {
            praiseTimes = "1";
        }
        isPraiseOrStep = 1;
    }

    /**
     * True only while no vote is recorded; praise and praiseDown set 1 or -1 and nothing here sets
     * it back to 0.
     */
    public boolean canPraise() {
        return isPraiseOrStep == 0;
    }
}
