/*
 * Builds one comment view model from any of six server response types, mapping each source's own
 * field names onto the shared BaseContent fields plus content and replyNick. Sources differ in
 * what they carry: only three supply a vote state, and the rest leave isPraiseOrStep at 0, so
 * canPraise stays true. Only the no-argument constructor keeps the default content text, since
 * every other one overwrites it, possibly with null.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ArticleCommentItem;
import com.renrerix.marriagescoring.manager.http.response._CommentItemContainer;
import com.renrerix.marriagescoring.manager.http.response._DiscoverCommentItem;
import com.renrerix.marriagescoring.manager.http.response._TopicCommentItem;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyCommentItemDataSource;
import com.renrerix.marriagescoring.manager.http.response2._LoneCommentItemDataSource;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment extends BaseContent implements Serializable {

    public String content = "实爱情的途径并不平坦。 —— 莎士比亚";
    public String replyNick;

    /**
     * Leaves every field at its default, including the placeholder content.
     */
    public Comment() {
    }

    /**
     * Article comments give no vote state or content count; level comes from star and sex from
     * roleCode.
     */
    public Comment(_ArticleCommentItem articleCommentItem) {
        this.id = articleCommentItem.articleCommentId;
        this.icon = articleCommentItem.head;
        this.name = articleCommentItem.nick;
        this.time = articleCommentItem.time;
        this.userId = articleCommentItem.userId;
        this.content = articleCommentItem.context;
        this.replyNick = articleCommentItem.replyNick;
        this.praiseTimes = articleCommentItem.praiseTimes;
        this.level = articleCommentItem.star;
        this.age = articleCommentItem.age;
        this.sex = articleCommentItem.roleCode;
    }

    /**
     * Reads most fields from the nested contents object, so it must be non-null, while the counts
     * and vote state sit on the container itself.
     */
    public Comment(_CommentItemContainer itemContainer) {
        this.id = itemContainer.contents.id;
        this.userId = itemContainer.contents.userId;
        this.icon = itemContainer.contents.head;
        this.name = itemContainer.contents.nick;
        this.time = itemContainer.contents.time;
        this.replyNick = itemContainer.contents.replyNick;
        this.content = itemContainer.contents.context;

        this.praiseTimes = itemContainer.eachCommentPraiseTimes;
        this.contentTimes = itemContainer.eachCommentStepTimes;
        this.isPraiseOrStep = itemContainer.isPraiseOrStep;
        this.level = itemContainer.contents.star;

        this.age = itemContainer.contents.age;
        this.sex = itemContainer.contents.roleCode;
        // topicCount is filled here and by the discover and topic constructors only.
        this.topicCount = itemContainer.contents.topicsNum;
    }

    /**
     * The step count goes into contentTimes, which isZeroComment and praiseComment read.
     */
    public Comment(_DiscoverCommentItem discoverCommentItem) {
        this.id = discoverCommentItem.discoverCommentId;
        this.icon = discoverCommentItem.head;
        this.name = discoverCommentItem.nick;
        this.time = discoverCommentItem.time;
        this.userId = discoverCommentItem.userId;
        this.content = discoverCommentItem.context;
        this.replyNick = discoverCommentItem.replyNick;

        this.praiseTimes = discoverCommentItem.eachCommentPraise;
        this.contentTimes = discoverCommentItem.eachCommentStep;
        this.isPraiseOrStep = discoverCommentItem.isPraiseOrStep;
        this.level = discoverCommentItem.star;

        this.age = discoverCommentItem.age;
        this.sex = discoverCommentItem.roleCode;
        this.topicCount = discoverCommentItem.topicsNum;

    }

    /**
     * Only topic comments also fill imageUrl, from topicsCommentHead.
     */
    public Comment(_TopicCommentItem topicCommentItem) {
        this.id = topicCommentItem.topicsCommentId;
        this.icon = topicCommentItem.head;
        this.name = topicCommentItem.nick;
        this.time = topicCommentItem.time;
        this.userId = topicCommentItem.userId;
        this.imageUrl = topicCommentItem.topicsCommentHead;
        this.content = topicCommentItem.context;
        this.replyNick = topicCommentItem.replyNick;

        this.praiseTimes = topicCommentItem.praiseTimes;
        this.contentTimes = topicCommentItem.contentTimes;
        this.isPraiseOrStep = topicCommentItem.isPraiseOrStep;
        this.level = topicCommentItem.star;

        this.age = topicCommentItem.age;
        this.sex = topicCommentItem.roleCode;
        this.topicCount = topicCommentItem.topicsNum;

    }

    /**
     * Reply items supply a praise count but no vote state; id comes from coaxReplyToId and level
     * from charmLevel.
     */
    public Comment(_CoaxReplyCommentItemDataSource coaxReplyItem) {
        this.userId = coaxReplyItem.userId;
        this.id = coaxReplyItem.coaxReplyToId;
        this.icon = coaxReplyItem.headImage;
        this.name = coaxReplyItem.nickName;
        this.time = coaxReplyItem.createdate;
        this.content = coaxReplyItem.content;
        this.replyNick = coaxReplyItem.replyNick;

        this.level = coaxReplyItem.charmLevel;
        this.age = coaxReplyItem.age;
        this.sex = coaxReplyItem.sex;

        this.praiseTimes = coaxReplyItem.praise;
    }

    /**
     * Sets no id and no praise count, so isZeroPraise is true and toBaseContent yields a null id.
     */
    public Comment(_LoneCommentItemDataSource loneCommentItem) {
        this.userId = loneCommentItem.userId;
        this.icon = loneCommentItem.headImage;
        this.name = loneCommentItem.nickName;
        this.time = loneCommentItem.modifyDate;
        this.content = loneCommentItem.comment;

        this.level = loneCommentItem.charmLevel;
        this.age = loneCommentItem.age;
        this.sex = loneCommentItem.sex;
    }

}
