/*
 * Copies into its extra fields texts that Timeline's constructor has already set from the consult
 * item, plus star1 and the channel fields read from the item. Its vote methods are aliases over
 * Timeline's counters: two call praise, one calls praiseDown and two call praiseComment.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ConsultItem;

/**
 * A question (or a topic) as the older screens show it: a Timeline with the header texts of its
 * detail screen. Its counters follow what the user did on the detail screens.
 */
public class AskItem extends Timeline {
	private static final long serialVersionUID = 5069843527813346470L;

	public String title;
	public String info;
	public String category;
	public String message;
	/** The answer, shown after the answerer's name. */
	public String summary;
	public String label;
	public String star1;
	public String userCount;

	public AskItem() {
	}

	/** A question: the asker's name over it, the answer as the summary. */
	public AskItem(_ConsultItem item) {
		// title, message and summary copy the inherited name, question and answer, so they take
		// whatever super(item) left there.
		super(item);
		title = name;
		message = question;
		summary = answer;
		// item.ask must not be null here.
		star1 = item.ask.star1;
		roleCodeNum = item.roleCodeNum;
		channelHead = item.channelHead;
		channelName = item.channelName;
		channelId = item.channelId;
	}

	/** Not yet liked or disliked by the user. */
	public boolean canVote() {
		return canPraise();
	}

	/** Liked on its detail screen (the screens' event 1). */
	public void markLiked() {
		praise();
	}

	public void onDetailViewed() {
		praise();
	}

	/** Disliked on its detail screen (event 8). */
	public void markPraised() {
		praiseDown();
	}

	/** Commented on its detail screen (event 2). */
	public void markUpdated() {
		praiseComment();
	}

	public void onLiked() {
		praiseComment();
	}
}
