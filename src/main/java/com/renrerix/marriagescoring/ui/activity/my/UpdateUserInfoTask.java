/*
 * Sends one profile field off the UI thread, chosen by EditUserInfoActivity.infoType:
 * IUserInfo.EMAIL updates the mail address, and any other type updates the nickname. The
 * activity's requesting flag stays set for the whole round trip. On success the value goes to
 * UserPrefrences, then UserInfoViewModel, then EventHub, before the screen closes.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfo;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Saves the nickname (or, for type 5, the e-mail) typed on the edit screen; a saved value is kept
 * on the device, told to the profile screens, and the edit screen closes.
 */
class UpdateUserInfoTask extends RequestTask<_UserMessage> {
	private final EditUserInfoActivity activity;
	private final String content;

	UpdateUserInfoTask(BaseActivity context, EditUserInfoActivity activity, String content) {
		super(context);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		// Set before the request leaves and cleared when any answer arrives, including a null one.
		activity.requesting = true;
	}

	@Override
	protected _UserMessage loadInThread() {
		return activity.infoType == IUserInfo.EMAIL ? HttpProccess.getUserHttpProccess().updateMailAddr(content)
				: HttpProccess.getUserHttpProccess().updateNickname(content);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		activity.requesting = false;
		// A null answer means no reply and a failed one means a refusal; each has its own toast
		// and leaves the edit screen open.
		if (res == null) {
			context.showToast("无法连接服务器");
		} else if (!res.isSuccess()) {
			context.showToast("修改失败");
		} else {
			if (activity.infoType == IUserInfo.EMAIL) {
				UserPrefrences.setUserEmail(content);
				context.showToast("邮箱修改成功");
			} else {
				UserPrefrences.setUserName(content);
				context.showToast("昵称修改成功");
			}
			// Both listeners get the field type and the new value.
			UserInfoViewModel.getInstance().onUserInfoChanged(activity.infoType, content);
			EventHub.getInstance().notifyValueChanged(activity.infoType, content);
			context.finish();
		}
	}
}
