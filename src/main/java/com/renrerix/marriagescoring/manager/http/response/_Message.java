/*
 * Counts for the message page, kept as strings from the JSON and converted to int by the getters.
 * Each getter parses one field with Integer.parseInt. It returns 0 when the field is null, empty,
 * non-numeric or outside int range, because any exception is caught and ignored.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * @Description 消息页计数
 */
public class _Message extends BaseHttpResponse {
    @Json(name = "testNum")
    public String testNum;
    @Json(name = "topicsNum")
    public String topicsNum;
    @Json(name = "friendNum")
    public String friendNum;
    @Json(name = "recentContactsNum")
    public String recentContactsNum;
    @Json(name = "newMessageCount")
    public String newMessageCount;
    @Json(name = "attentionNum")
    public String attentionNum;
    @Json(name = "loveTime")
    public String loveTime;
    @Json(name = "consultingNum")
    public String consultingNum;

    /**
     * Parses recentContactsNum, so "12" gives 12, while "12.0", " 12" or null gives 0.
     */
    public int getrecentContactsNum() {
        int i = 0;
        try {
            i = Integer.parseInt(recentContactsNum);
        } catch (Exception e) {
        }
        return i;
    }

    public int getfriendNum() {
        int i = 0;
        try {
            i = Integer.parseInt(friendNum);
        } catch (Exception e) {
        }
        return i;
    }

    public int gettopicsNum() {
        int i = 0;
        try {
            i = Integer.parseInt(topicsNum);
        } catch (Exception e) {
        }
        return i;
    }

    public int gettestNum() {
        int i = 0;
        try {
            i = Integer.parseInt(testNum);
        } catch (Exception e) {
        }
        return i;
    }

    public int getconsultingNum() {
        int i = 0;
        try {
            i = Integer.parseInt(consultingNum);
        } catch (Exception e) {

        }
        return i;
    }
    /**
     * Parses newMessageCount with the same fallback to 0.
     */
    public int getCount(){
	int i = 0;
	try {
	    i = Integer.parseInt(newMessageCount);
	} catch (Exception e) {

	}
	return i;
    }

    /**
     * Parses attentionNum with the same fallback to 0.
     */
    public int getFoloower() {
	int i = 0;
	try {
	    i = Integer.parseInt(attentionNum);
	} catch (Exception e) {

	}
	return i;
    }
}
