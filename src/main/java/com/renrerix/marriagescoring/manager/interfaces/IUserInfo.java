/*
 * Integer codes 0–7 identifying user profile fields, name through phone.
 */
package com.renrerix.marriagescoring.manager.interfaces;

public interface IUserInfo {
	int NAME = 0;
	int SEX = 1;
	int AGE = 2;
	int MARRIAGE = 3;
	int AREA = 4;
	int EMAIL = 5;
	int ICON = 6;
	int PHONE = 7;
}
