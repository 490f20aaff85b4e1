/*
 * Exercises HttpProccess through the AppHost backend in two ways: the typed request groups for
 * paged replies, and the Probe subclass for the base success and parse rules. Each test runs as a
 * new user with role 0, so data from earlier users does not mix in.
 */
package com.renrerix.marriagescoring.manager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renrerix.marriagescoring.AppHost;
import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestCommentItem;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/** The HTTP path's rules, from the request classes through the network to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpProccessTest {
	/** Reaches the protected parse and getHttpResult as the request groups do. */
	static class Probe extends HttpProccess {
		/**
		 * Parses a GET reply into the base response type, the same call the request groups make
		 * with their own types.
		 */
		BaseHttpResponse parse(String action) {
			return parse(get(action), BaseHttpResponse.class);
		}

		boolean result(String action) {
			return getHttpResult(get(action));
		}

		private static RequestData get(String action) {
			RequestData req = new RequestData();
			req.requestMethod = "GET";
			req.action = action;
			return req;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.fresh();
		// A nanoTime id makes each test a new user to the backend.
		UserPrefrences.setUserId("u" + System.nanoTime());
		UserPrefrences.setRole(0);
	}

	@Test
	public void pagedAnswerKeepsItsEnvelopeOnTheTypedResponse() {
		// A fresh test id keeps comments from earlier runs out of the counts.
		String testId = "t" + System.nanoTime();
		for (int i = 0; i < 5; i++) {
			assertTrue(HttpProccess.getTestNewHttpProccess().saveComment(testId, "评论" + i, null).isSuccessNew());
		}
		// Page 1 of size 2 over 5 comments gives 5/2 rounded up, which is 3 pages, and the
		// envelope's page and totals stay on the typed _TestCommentItem.
		_TestCommentItem first = HttpProccess.getTestNewHttpProccess().commentList(testId, 1, 2);
		assertTrue(first.isSuccessNew());
		assertEquals("1", first.page);
		assertEquals(3, first.getTotalPage());
		assertTrue(first.hasMorePage());
		assertEquals(2, first.datasource.size());
		// Page 3 holds the fifth comment alone and is the last page.
		_TestCommentItem last = HttpProccess.getTestNewHttpProccess().commentList(testId, 3, 2);
		assertFalse(last.hasMorePage());
		assertEquals(1, last.datasource.size());
	}

	@Test
	public void onlyTheBodyTrueIsASuccessAndABodyThatIsNotJsonParsesToNull() throws Exception {
		Probe probe = new Probe();
		// Relies on a new user already having at least one unread message; get(0) fails otherwise.
		String messageId = HttpProccess.getTimelineHttpProccess().myMessageNotReader().myMessages.get(0).myMessageId;
		assertTrue(probe.result("/fresh/viewUserMessage.action?view.messageId=" + messageId));
		assertFalse(probe.result("/fresh/viewUserMessage.action?view.messageId=none"));
		// This answer is a JSON body, not the bare true, so it is not a success.
		assertFalse(probe.result("/user/userInformation.action?view.userId=" + UserPrefrences.getUserId()));
		// The success body is plain true, which is not a JSON object, so parse gives null; an
		// unknown action gives null too.
		assertNull(probe.parse("/fresh/viewUserMessage.action?view.messageId=" + messageId));
		assertNull(probe.parse("/no/such.action"));
	}
}
