/*
 * Shows one message passed in the serializable "data" extra: the sender name, the title (or the
 * body text when the title is empty) and a formatted creation time. Each time the screen opens it
 * also lowers the stored unread system-message count by one.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.http.response._MyMessageItem;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityMineMessageDetail extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message_detail);
		initActionbar();

		TextView mNameView = (TextView) findViewById(R.id.detail_title);
		TextView mDescView = (TextView) findViewById(R.id.detail_content);
		TextView mTimeView = (TextView) findViewById(R.id.detail_time);

		_MyMessageItem item = (_MyMessageItem) getIntent().getSerializableExtra("data");
		// A missing extra leaves the three views with their layout content.
		if (item != null) {
			mNameView.setText(item.nickName);
			if (TextUtils.isEmpty(item.title)) {
				mDescView.setText(item.context);
			} else {
				mDescView.setText(item.title);
			}
			mTimeView.setText(DateUtil.getShowTime(item.createTime));
		}
		
		int unread = UnreadPrefrences.getMineSysMsg();
		// The count is lowered only while it is positive, so repeated opens stop at 0 instead of
		// going negative.
		if(unread > 0){
			UnreadPrefrences.setMineSysMsg(unread - 1);
		}
	}

	@Override
	public void onActionbarRightClick() {
	}
}
