/*
 * Takes, for each role, the built-in tests from IndexTestData.COUNT to the end, which is exactly
 * what IndexTestData leaves out. Like IndexTestData, it reads MarryApplication.sTestLocal in a
 * static block when the class loads.
 */
package com.renrerix.marriagescoring.ui.model;

import java.util.Arrays;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.ui.model.local.Test;

/**
 * The interest tests of each role (indexed by RoleType): the built-in tests after its index
 * tests, so the affair (艳遇) test comes first and the charm (魅力) test second.
 */
public class InterestTestData {
	public static final Test[][] tests = new Test[MarryApplication.sTestLocal.length][];

	static {
		for (int role = 0; role < tests.length; role++) {
			Test[] all = MarryApplication.sTestLocal[role];
			// The range starts at 4, so a role with 10 tests gets entries 4 to 9.
			tests[role] = Arrays.copyOfRange(all, IndexTestData.COUNT, all.length);
		}
	}
}
