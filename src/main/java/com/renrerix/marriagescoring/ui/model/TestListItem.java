/*
 * Copies the fields that TimelineTest fills from a _TestLogItem into the names the list uses, so
 * super(item) must run before any of the copies. The two predicates forward to the superclass's
 * checks and decide whether a row loads its result from the server or shows the text it already
 * has.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._TestLogItem;

import java.util.ArrayList;

/**
 * A test the user took, as the timeline lists it: its name (the tests of the app are found by
 * it), when, its score (for an evaluation the two index values) and the result's title and
 * texts; a "help me choose" result is loaded by its id.
 */
public class TestListItem extends TimelineTest {
	private static final long serialVersionUID = -1874390225013519560L;
	public String testName;
	public String testTime;
	public String firstScore;
	public String secondScore;
	public String resultTitle;
	public String resultText;
	public ArrayList<String> resultTexts;
	public String resultId;

	public TestListItem(_TestLogItem item) {
		super(item);
		testName = content;
		testTime = time;
		firstScore = score1;
		secondScore = score2;
		// The result title comes from the superclass's getType(), not from a plain field.
		resultTitle = getType();
		resultText = comment;
		resultTexts = comments;
		resultId = helpMeChooseId;
	}

	/** A "help me choose" question, whose votes are loaded from the server. */
	public boolean isRemoteResult() {
		return isChoice();
	}

	/** A result of the three checks, whose text came with the list. */
	public boolean hasLocalResult() {
		return isTest3();
	}
}
