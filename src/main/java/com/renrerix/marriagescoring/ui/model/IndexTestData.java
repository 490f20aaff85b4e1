/*
 * For each role, keeps the first COUNT built-in tests as that role's index tests. The static block
 * runs once, when the class loads, and reads MarryApplication.sTestLocal, so that array must be
 * filled before this class is first touched. categoryOf matches a test by title against the
 * current role's index tests.
 */
package com.renrerix.marriagescoring.ui.model;

import java.util.Arrays;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.model.local.Test;

/**
 * The index tests of each role (indexed by RoleType): the first four built-in tests, which rate
 * the state of the relationship and count into the happiness (categories 1, 2) and crisis (3, 4)
 * indexes.
 */
public class IndexTestData {
	static final int COUNT = 4;

	public static final Test[][] tests = new Test[MarryApplication.sTestLocal.length][];

	static {
		for (int role = 0; role < tests.length; role++) {
			// copyOf keeps only the first four tests. If a role had fewer than four, the rest of
			// the array would be padded with nulls.
			tests[role] = Arrays.copyOf(MarryApplication.sTestLocal[role], COUNT);
		}
	}

	/** "retest_category_1" to "retest_category_4" for an index test of the role, else null. */
	public static String categoryOf(Test test) {
		Test[] own = tests[SessionManager.getRole()];
		for (int i = 0; i < own.length; i++) {
			// Tests are matched by title, not by identity. For example, a match at index 2 yields
			// "retest_category_3".
			if (own[i].title.equals(test.title)) {
				return "retest_category_" + (i + 1);
			}
		}
		return null;
	}
}
