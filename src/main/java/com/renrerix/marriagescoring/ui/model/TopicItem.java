package com.renrerix.marriagescoring.ui.model;

/**
 * A row of a user's topics on the older screens: a topic, whose detail opens, or a channel the
 * user took part in (hasDetail false), which opens the channel. Its counters follow the topic
 * events of the detail screens (3 liked, 7 disliked, 4 commented).
 */
public class TopicItem extends AskItem {
	private static final long serialVersionUID = -3187253208471127064L;

	public boolean hasDetail = true;

	public void increaseLikes() {
		praise();
	}

	public void increaseFavorite() {
		praise();
	}

	public void increaseFavorites() {
		praiseDown();
	}

	public void decreaseFavorite() {
		praiseDown();
	}

	public void increaseComments() {
		praiseComment();
	}

	public void increaseComment() {
		praiseComment();
	}
}
