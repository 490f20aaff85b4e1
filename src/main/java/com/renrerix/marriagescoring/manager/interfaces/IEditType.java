/*
 * Integer constants for edit types: values 0 to 5, plus 31.
 */
package com.renrerix.marriagescoring.manager.interfaces;

public interface IEditType {
	int CHANNEL = 0;
	int TEST = 1;
	int ASK = 2;
	int COMMENT = 3;
	int COMMENT_AIRTICLE = 4;
	int CHANNEL_EDIT = 5;
	int TOPIC = 31;
}
