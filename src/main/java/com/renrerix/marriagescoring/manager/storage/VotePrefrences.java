/*
 * Keeps per-user vote, publish, ask-count, card-number and timing records in one key-value file
 * built on BasePreferences, through a single shared instance that every static method uses. Vote
 * ids, the user id, day strings, "cardnumber" and name_1 to name_3 keys all live in the same file,
 * whose name includes the current user id, so each user's records are kept apart. Writers and
 * readers pair up by key: setVoted feeds isVoted and getVotedState, setPublishTime feeds
 * canPublish, setAskTime and clearAskTimeNoUse feed canAsk, and addTime feeds isTimeUp3In15Minute.
 */
package com.renrerix.marriagescoring.manager.storage;

import android.text.TextUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;
import com.renrerix.marriagescoring.lib.tool.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VotePrefrences extends BasePreferences {
    static VotePrefrences sUserPrefrences = new VotePrefrences();
    /**
     * Day-only format; ask counters are keyed by today's string, so each calendar day starts from
     * a fresh count of 0.
     */
    public static DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Minute-precision format used by addTime; isTimeUp3In15Minute parses with the same pattern.
     */
    public static DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    protected VotePrefrences() {
        super(MarryApplication.sApplicationContext);
    }

    @Override
    protected String getFileName() {
        return "voteinfo_" + UserPrefrences.getUserId();
    }

    public static boolean isVoted(String id) {
        return sUserPrefrences.has(id);
    }

    /**
     * @param id
     * @return -1=还没有投票，0=有过投票但是投的0贴，1=投过的1贴
     */
    public static int getVotedState(String id) {
        // Result: key absent gives -1, stored true gives 1, stored false keeps 0.
        int state = 0;
        if (sUserPrefrences.has(id)) {
            boolean status = sUserPrefrences.getBooleanValue(id, false);
            if (status)
                state = 1;
        } else
            state = -1;
        return state;
    }

    public static void setVoted(String id, int number) {
        // Only number 1 stores true; any other value, such as 0, 2 or -1, stores false and later
        // reads back as state 0.
        sUserPrefrences.setBooleanValue(id, number == 1);
    }

    public static String getValue(String key) {
        return sUserPrefrences.getStringValue(key, null);
    }

    public static void setValue(String key, String value) {
        sUserPrefrences.setStringValue(key, value);
    }

    public static boolean canPublish() {
        boolean z = true;
        // The last publish day is stored under the user id itself; with nothing stored, publishing
        // is allowed.
        String day = sUserPrefrences.getStringValue(UserPrefrences.getUserId(),
                null);
        if (!TextUtils.isEmpty(day)) {
            Calendar calendar = DateUtil.formatString(day);
            int dayBetween = DateUtil.get2CalendarDaysBetween(calendar,
                    Calendar.getInstance());
            // A day count below 1 blocks publishing: a result of 0 returns false, a result of 1 or
            // more returns true.
            if (dayBetween < 1)
                z = false;
        }
        return z;
    }

    public static void setPublishTime(String time) {
        sUserPrefrences.setStringValue(UserPrefrences.getUserId(), time);
    }

    public static void setAskTime() {
        String time = df.format(Calendar.getInstance().getTime());
        // Today's ask count; canAsk allows asking only while this is below 1, so one recorded ask
        // per day closes it.
        int count = sUserPrefrences.getIntValue(time, 0);
        sUserPrefrences.setIntValue(time, count + 1);
    }

    public static void clearAskTimeNoUse() {
        String time = df.format(Calendar.getInstance().getTime());
        // Resets only today's counter; keys for earlier days stay in the file.
        sUserPrefrences.setIntValue(time, 0);
    }

    public static boolean canAsk() {
        String time = df.format(Calendar.getInstance().getTime());
        int count = sUserPrefrences.getIntValue(time, 0);
        return count < 1;
    }

    public static int getCardNumber() {
        return sUserPrefrences.getIntValue("cardnumber", 0);
    }

    public static void setCardNumber(int cardnumber) {
        sUserPrefrences.setIntValue("cardnumber", cardnumber);
    }

    public static void addTime(String name) {
        String time = dftime.format(Calendar.getInstance().getTime());
        // The three slots form a queue with _1 oldest and _3 newest; each call drops _1, shifts
        // the others down and writes now into _3, so all three are filled after three calls.
        String value2 = sUserPrefrences.getStringValue(name + "_2", null);
        String value3 = sUserPrefrences.getStringValue(name + "_3", null);

        sUserPrefrences.setStringValue(name + "_1", value2);
        sUserPrefrences.setStringValue(name + "_2", value3);
        sUserPrefrences.setStringValue(name + "_3", time);
    }

    public static boolean isTimeUp3In15Minute(String name) {
        try {
            String value1 = sUserPrefrences.getStringValue(name + "_1", null);
            String value2 = sUserPrefrences.getStringValue(name + "_2", null);
            String value3 = sUserPrefrences.getStringValue(name + "_3", null);
            // Fewer than three recorded times gives false.
            if (TextUtils.isEmpty(value2) || TextUtils.isEmpty(value1) || TextUtils.isEmpty(value3))
                return false;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = (Date) formatter.parse(value1);
            Calendar start = (Calendar) Calendar.getInstance().clone();
            start.setTime(date);
            Calendar end = (Calendar) Calendar.getInstance().clone();
            if (null == start || null == end)
                return false;
            long startTime = start.getTime().getTime();
            long endTime = end.getTime().getTime();
            // Elapsed milliseconds from the oldest of the three times to now; e.g. oldest 12:00
            // and now 12:14 gives 14 minutes and true, now 12:16 gives false. A parse error is
            // caught and also yields false.
            long time = endTime - startTime;
            long hour = time / (60 * 60 * 1000);
            long minute = time / (60 * 1000);
            if (hour == 0 && minute <= 15) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
