/*
 * Checks how fromJsonObject fills response objects. JSON numbers and booleans land in String
 * fields as text, int fields stay ints, and nested objects and arrays become child objects and
 * lists. Keys that are absent, null or of an unusable type leave the field's previous value, which
 * the second test shows by presetting fields.
 */
package com.renrerix.marriagescoring.lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._CommentItemContainer;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfile;

/** The JSON mapping rules on the project's own response classes. */
@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

	@Test
	public void fillsStringsIntsNestedObjectsAndLists() throws Exception {
		_Channel channel = new _Channel();
		// Unquoted keys and single-quoted values are accepted by org.json; channelId given as 7
		// and as '8' both become strings.
		channel.fromJsonObject(new JSONObject("{status:true,totalpage:3,isLast:'false',"
				+ "channels:[{channelId:7,userNick:'ann'},{channelId:'8'}]}"));
		assertEquals("true", channel.status);
		assertEquals("3", channel.totalpage);
		assertEquals(2, channel.channels.size());
		assertEquals("7", channel.channels.get(0).channelId);
		assertEquals("ann", channel.channels.get(0).userNick);

		_CommentItemContainer item = new _CommentItemContainer();
		item.fromJsonObject(new JSONObject("{isPraiseOrStep:2,contents:{id:'c1'}}"));
		// isPraiseOrStep is an int field, so the number 2 stays 2.
		assertEquals(2, item.isPraiseOrStep);
		assertEquals("c1", item.contents.id);

		_DatingProfile profile = new _DatingProfile();
		profile.fromJsonObject(new JSONObject("{datasource:{nickName:'bo',headImageList:['a.png','b.png']}}"));
		assertEquals("bo", profile.datasource.nickName);
		assertEquals("b.png", profile.datasource.headImageList.get(1));
	}

	@Test
	public void missingNullOrMismatchedKeysLeaveFieldsAsTheyWere() throws Exception {
		_CommentItemContainer item = new _CommentItemContainer();
		item.isPraiseOrStep = 5;
		item.message = "kept";
		// 'x' cannot fill an int and a string cannot fill the contents object, so both are
		// skipped; the null message keeps its previous value.
		item.fromJsonObject(new JSONObject("{isPraiseOrStep:'x',message:null,contents:'text'}"));
		assertEquals(5, item.isPraiseOrStep);
		assertEquals("kept", item.message);
		assertNull(item.contents);

		_Channel channel = new _Channel();
		channel.fromJsonObject(new JSONObject("{}"));
		// An empty object leaves the list null, not empty.
		assertNull(channel.channels);
	}
}
