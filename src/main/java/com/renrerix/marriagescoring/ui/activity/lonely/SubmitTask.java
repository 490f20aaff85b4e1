/*
 * Snapshots the four text fields and the photo ids in the constructor. In the background it
 * creates the application with savelonely when no application id is stored, or updates it with
 * updatelonely, passing the confirm flag. A successful reply stores its miaiUserId as the
 * application id, so later submits update rather than create again.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response5._DatingTimeItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Sends the form: the application when the user has no companion profile yet, else the changes.
 * Only a confirmed submit (the button) tells the result and closes the form; the silent one keeps
 * a new photo order.
 */
class SubmitTask extends RequestTask<_DatingTimeItem> {
	private final LoneApplyEditActivity activity;
	private final boolean confirm;
	private final String indSign, word, homeTown, hobbies, photos;

	SubmitTask(BaseActivity context, LoneApplyEditActivity activity, boolean confirm) {
		super(context);
		this.activity = activity;
		this.confirm = confirm;
		indSign = activity.indSignInput.getText().toString();
		word = activity.wordInput.getText().toString();
		homeTown = activity.homeTownInput.getText().toString();
		hobbies = activity.hobbiesInput.getText().toString();
		// Ids joined with commas in adapter order: [a, b, c] becomes "a,b,c", and an empty list
		// gives an empty string.
		photos = TextUtils.join(",", activity.photoAdapter.recData);
	}

	@Override
	protected _DatingTimeItem loadInThread() {
		// Read at send time in the background, so a silent submit after an earlier success updates
		// the same application.
		String applyId = SessionManager.getApplyId();
		return TextUtils.isEmpty(applyId) ? HttpProccess.getLoneHttpProccess().savelonely(indSign, word, homeTown, hobbies, photos)
				: HttpProccess.getLoneHttpProccess().updatelonely(applyId, indSign, word, homeTown, hobbies, photos, confirm);
	}

	@Override
	protected void postInUiThread(_DatingTimeItem res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccessNew()) {
			if (res.datasource != null) {
				SessionManager.setApplyId(res.datasource.miaiUserId);
			}
			if (confirm) {
				context.showToast("提交成功，请等待审核！");
				activity.finish();
			}
		} else if (confirm) {
			if (res != null && !TextUtils.isEmpty(res.message)) {
				context.showToast(res.message);
			} else {
				context.ToastError();
			}
		}
	}
}
