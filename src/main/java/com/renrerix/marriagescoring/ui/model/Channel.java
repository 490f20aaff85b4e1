/*
 * Adapts channel items, report items, timeline entries or a bare index string into one view model,
 * each constructor filling only the fields its source has. The four string fields with "" defaults
 * stay empty rather than null when a constructor skips them.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response2._ReportItemDataSource;

import java.io.Serializable;

public class Channel implements Serializable {

    private static final long serialVersionUID = -7626775079072075667L;

    public String name = "";
    public String time = "";
    public String content = "";
    public String number = "";

    public String createrId;
    public String createrName;

    public String icon;
    public String id;
    public String themes;
    public String createTime;

    public int upNumber = 412;
    public int downNumber = 23;

    public Channel() {

    }

    public Channel(_ChannelItem item) {
        this.id = item.channelId;
        this.name = item.context;
        this.number = item.contentTimes;
        this.icon = item.head;
        this.time = item.time;
        this.createTime = item.createTime;
    }

    public Channel(_ReportItemDataSource reportItemDataSource) {
        this.number = reportItemDataSource.amount;
        this.name = reportItemDataSource.payType;
        this.time = reportItemDataSource.createDate;
    }

    public Channel(Timeline timeline) {
        this.id = timeline.channelId;
        this.name = timeline.channelName;
        this.icon = timeline.channelHead;
    }

    /**
     * Copies index into id through a StringBuffer, so a null index gives id "null"; the name is a
     * fixed label.
     */
    public Channel(String index) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(index);
        this.id = buffer.toString();
        this.name = "创建话题";
    }

    /**
     * Carries only the creator id and name; every other BaseContent field is left unset.
     */
    public BaseContent toBaseContent() {
        BaseContent baseContent = new BaseContent();
        baseContent.userId = createrId;
        baseContent.name = createrName;
        return baseContent;
    }

    /**
     * Unlike BaseContent's counters, an unparsable number is left unchanged rather than reset.
     */
    public void praiseComment() {
        try {
            int praiseTime = Integer.parseInt(number);
            number = String.valueOf(praiseTime + 1);
        } catch (Exception e) {
        }
    }

}
