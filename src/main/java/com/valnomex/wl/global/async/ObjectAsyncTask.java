package com.valnomex.wl.global.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts at construction: runs the interface's doInBackground on a new thread, then hands its
 * result to onPostExecute on the UI thread.
 */
public class ObjectAsyncTask {

	/**
	 * The two steps of the task. doInBackground gets the constructor's parameter.
	 */
	public interface ObjectAsyncTaskInterface {
		public ObjectAsyncReturn doInBackground(ObjectAsyncReturn prev);

		public void onPostExecute(ObjectAsyncReturn _return);
	}

	public ObjectAsyncTask(final ObjectAsyncTaskInterface callback, final ObjectAsyncReturn param) {
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ObjectAsyncReturn result = callback.doInBackground(param);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onPostExecute(result);
					}
				});
			}
		}).start();
	}
}
