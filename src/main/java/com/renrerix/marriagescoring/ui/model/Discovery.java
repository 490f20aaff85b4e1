/*
 * Holds a question with answer and degree arrays and a comment count.
 */
package com.renrerix.marriagescoring.ui.model;

import java.io.Serializable;

public class Discovery implements Serializable {

    public String question;
    public int[] degress;
    public String[] answer;
    public String commentCount;

    /**
     * Throws if commentCount is not an integer.
     */
    public void praise() {
        int praiseTime = Integer.parseInt(commentCount);
        commentCount = String.valueOf(praiseTime + 1);
    }
}
