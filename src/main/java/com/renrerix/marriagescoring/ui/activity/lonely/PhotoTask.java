/*
 * Removes one photo id from the application form. When an application id is stored, it first sends
 * the form with the remaining photos to the server and drops the photo from the adapter only on
 * success; with no id the photo is dropped locally at once. The text fields and photo list are
 * read in the constructor on the UI thread, so the background call uses a fixed snapshot.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response5._DatingTimeItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo out of the form; a profile already made is kept without it at once.
 */
class PhotoTask extends RequestTask<_DatingTimeItem> {
	private final LoneApplyEditActivity activity;
	private final String photoId;
	/**
	 * applyId is read once, when the task is built; an empty id means no application exists on the
	 * server yet.
	 */
	private final String applyId = SessionManager.getApplyId(), indSign, word, homeTown, hobbies, photos;

	PhotoTask(BaseActivity context, LoneApplyEditActivity activity, String photoId) {
		super(context);
		this.activity = activity;
		this.photoId = photoId;
		// Works on a copy, so the adapter's list stays unchanged until the server accepts;
		// remove(Object) takes out only the first match.
		List<String> rest = new ArrayList<String>(activity.photoAdapter.recData);
		rest.remove(photoId);
		photos = TextUtils.join(",", rest);
		indSign = activity.indSignInput.getText().toString();
		word = activity.wordInput.getText().toString();
		homeTown = activity.homeTownInput.getText().toString();
		hobbies = activity.hobbiesInput.getText().toString();
	}

	@Override
	protected _DatingTimeItem loadInThread() {
		// No server call is made without an application; null then reaches postInUiThread.
		return TextUtils.isEmpty(applyId) ? null
				: HttpProccess.getLoneHttpProccess().updatelonely(applyId, indSign, word, homeTown, hobbies, photos, false);
	}

	@Override
	protected void postInUiThread(_DatingTimeItem res) {
		super.postInUiThread(res);
		// The empty-id test comes first, so the local removal runs even though the response is
		// null in that case.
		if (TextUtils.isEmpty(applyId) || res != null && res.isSuccessNew()) {
			activity.photoAdapter.remove(activity.photoAdapter.recData.indexOf(photoId));
			activity.photoAdapter.notifyDataSetChanged();
		} else {
			// On failure the photo stays in the grid and the generic error toast shows.
			context.ToastError();
		}
	}
}
