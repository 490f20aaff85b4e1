/*
 * Downloads an APK for an id and broadcasts start, progress, finish and cancel events, posting
 * every listener callback to the UI thread through MarryApplication.runOnUiThread. A per-id state
 * map holds LOADING or FINISH, and an absent id means INIT. Removing an id is also how a running
 * download learns it was cancelled. The map changes at once on the calling thread, while listeners
 * see each event later, when the posted Runnable runs.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.tool.FileUtil;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;
import com.renrerix.marriagescoring.ui.model.RecommendApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadViewModel {
	/**
	 * States returned by getLoadingState. INIT is never stored; it is what an absent id reports.
	 */
	public interface IState {
		int INIT = 0;
		int LOADING = 1;
		int FINISH = 2;
	}

	private List<ILoadFileListener> mListeners = new ArrayList<ILoadFileListener>();
	private HashMap<String, Integer> mStateMaps = new HashMap<String, Integer>();

	/**
	 * Blocks the calling thread for the whole network and file transfer. Returns true only after
	 * the file is complete and onLoadFinish has been posted; every failure path reports through
	 * onCancle and returns false.
	 */
	public boolean downLoadFile(final String id, final String strUrl) {
		InputStream input = null;
		OutputStream output = null;
		try {

			String path = UploadDialog.FILE_PATH;
			// The name depends only on the URL's hash, so two ids with the same URL share one
			// file, and init finds it again by computing the same name.
			String filename = strUrl.hashCode() + ".apk";

			if (!FileUtil.isSDcardExist()) {
				onCancle(id, "请先插入SD卡再进行升级");
				return false;
			} else {

				File file = new File(path, filename);

				if (file.exists()) {

					file.delete();
				}

				File fd = FileUtil.createFileDir(path);

				if (fd != null) {

					HttpURLConnection conn = (HttpURLConnection) new URL(strUrl)
							.openConnection();
					input = conn.getInputStream();
					long longFilesize = conn.getContentLength();
					output = new FileOutputStream(file);
					byte[] buffer = new byte[4096];

					int nrOfBytes = 0;
					long length = 0;
					int lastProcess = 0;

					// Marks the id LOADING before the loop; without this, isCanceled would report
					// true on the first chunk and abort the download.
					onLoadStart(id);

					while ((nrOfBytes = input.read(buffer)) != -1) {

						output.write(buffer, 0, nrOfBytes);
						output.flush();

						// When the server sends no length, getContentLength returns -1, so neither
						// progress nor cancellation is checked until the stream ends.
						if (longFilesize > 0) {

							length += nrOfBytes;
							// Percent from bytes received so far: 2048 of 8192 bytes gives 204800
							// / 8192 = 25. length is a long, so length * 100 doesn't overflow for
							// large files.
							int process = (int) ((length * 100) / longFilesize);
							// a cancel removes the id from the state map
							if (isCanceled(id)) {
								file.delete();
								onCancle(id, "取消下载");
								return false;
							}
							// Only whole-percent increases are posted, so a download sends at most
							// about 100 progress events.
							if (process > lastProcess) {
								onProgress(id, process);
								lastProcess = process;
							}
						}
					}
					output.flush();
					onProgress(id, 100);
					onLoadFinish(id, file);
					return true;
				} else {
					onCancle(id, "创建目录失败了哦");
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial file by computing its name again, because file is not in scope
			// here.
			new File(UploadDialog.FILE_PATH, strUrl.hashCode() + ".apk").delete();
			onCancle(id, "下载失败");
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static interface ILoadFileListener {
		public void onLoadStart(final String id);

		public void onProgress(final String id, final int present);

		public void onLoadFinish(final String id, final File file);

		public void onCancle(final String id, final String log);

	}

	private static DownloadViewModel mAccountViewModel;

	public static DownloadViewModel getInstance() {
		if (mAccountViewModel == null) {
			mAccountViewModel = new DownloadViewModel();
		}
		return mAccountViewModel;
	}

	public void init(ArrayList<RecommendApp> lists) {
		if (lists != null) {
			for (RecommendApp item : lists) {
				File tmpFile = new File(UploadDialog.FILE_PATH, item.url.hashCode() + ".apk");
				// A file of two bytes or less is not taken as a finished download.
				if (tmpFile.exists() && tmpFile.length() > 2) {
					mStateMaps.put(item.id, IState.FINISH);
				}
			}
		}
	}

	public void registerAccountStateChangeListener(ILoadFileListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterAccountStateChangeListener(ILoadFileListener listener) {
		mListeners.remove(listener);
	}

	public void onLoadStart(final String id) {
		mStateMaps.put(id, IState.LOADING);
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListeners != null) {

					for (ILoadFileListener listener : mListeners) {
						listener.onLoadStart(id);
					}
				}
			}
		});
	}

	public void onProgress(final String id, final int progress) {
		mStateMaps.put(id, IState.LOADING);
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListeners != null) {
					for (ILoadFileListener listener : mListeners) {
						listener.onProgress(id, progress);
					}
				}
			}
		});
	}

	public void onLoadFinish(final String id, final File file) {
		mStateMaps.put(id, IState.FINISH);
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListeners != null) {
					for (ILoadFileListener listener : mListeners) {
						listener.onLoadFinish(id, file);
					}
				}
			}
		});
	}

	public void onCancle(final String id, final String log) {
		mStateMaps.remove(id);
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListeners != null) {
					for (ILoadFileListener listener : mListeners) {
						listener.onCancle(id, log);
					}
				}
			}
		});
	}

	public int getLoadingState(String id) {
		if (mStateMaps.containsKey(id)) {
			return mStateMaps.get(id);
		}
		return IState.INIT;
	}

	public boolean isCanceled(String id) {
		return !mStateMaps.containsKey(id);
	}
}
