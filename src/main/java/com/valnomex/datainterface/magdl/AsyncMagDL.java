package com.valnomex.datainterface.magdl;

import android.content.Context;
import android.os.AsyncTask;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.http.FailSafeHttp;
import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.view.maglib.list.MagDvlData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the pages of one issue in the background into SdStorageScramble's folder and keeps
 * its title, page count and percentage in PapDb. At most one download runs per remote id, found
 * or started through getInstance. Progress reaches the listener on the UI thread as
 * PageThreadMsg: start, one default message per stored page, then done, paused or failed.
 */
public class AsyncMagDL extends AsyncTask<Void, PageThreadMsg, Void> {

	/**
	 * Receives the progress messages of a download.
	 */
	public interface AsyncMagInterface {
		void onProgressDL(PageThreadMsg pageThreadMsg);
	}

	private static final String TAG = "AsyncMagDL";
	private static final HashMap<String, AsyncMagDL> RUNNING = new HashMap<String, AsyncMagDL>();

	private final AsyncMagDLparams params;
	private final Context context;
	private final MagDvlData localMagazine = new MagDvlData();
	private volatile AsyncMagInterface listener;
	private volatile boolean continueDL = true;
	private volatile int pageCount = 0;
	private volatile int pagesStored = 0;

	private AsyncMagDL(AsyncMagDLparams params, AsyncMagInterface listener) {
		this.params = params;
		this.listener = listener;
		Context con = params.getParentContext() != null ? params.getParentContext() : Ton.get().getCurrentActivity();
		this.context = con.getApplicationContext();
		localMagazine.setMagId(params.getRemoteId());
	}

	/**
	 * The running download of the params' remote id. When none runs, start true begins one and
	 * start false returns null. A non-null listener replaces the running download's listener.
	 */
	public static AsyncMagDL getInstance(boolean start, AsyncMagInterface listener, AsyncMagDLparams params) {
		synchronized (RUNNING) {
			AsyncMagDL dl = RUNNING.get(params.getRemoteId());
			if (dl == null && start) {
				dl = new AsyncMagDL(params, listener);
				RUNNING.put(params.getRemoteId(), dl);
				dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (dl != null && listener != null) {
				dl.reloadListenerInterface(listener);
			}
			return dl;
		}
	}

	/**
	 * Whether a download of the given kind (magazine or not) is running.
	 */
	public static boolean isAnyDLrunning(boolean magazineDL) {
		synchronized (RUNNING) {
			for (AsyncMagDL dl : RUNNING.values()) {
				if (dl.params.isMagazineDL() == magazineDL) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * The percentage stored for an issue, 0 when it was never downloaded.
	 */
	public static int getDownloadedPercent(Context con, String remoteId) {
		PapDb db = new PapDb(con);
		int percent = db.getDownloadedPercent(remoteId);
		db.closeDatabase();
		return percent;
	}

	/**
	 * How much of this download is stored, 0 until the page count is known.
	 */
	public int getDownloadedPercent() {
		return pageCount == 0 ? 0 : pagesStored * 100 / pageCount;
	}

	public void reloadListenerInterface(AsyncMagInterface listener) {
		this.listener = listener;
	}

	/**
	 * false stops the download after the page being fetched, which then reports paused.
	 */
	public void continueDownloading(boolean continueDL) {
		this.continueDL = continueDL;
	}

	@Override
	protected Void doInBackground(Void... unused) {
		String remoteId = params.getRemoteId();
		int lastMsg = PageThreadMsg.MSG_DONE;
		try {
			PapJson response = ApiHlp.callApi("magazine/", "find", params.getTokUid(), "id", remoteId);
			ArrayList<JsonMagazine> magazines = response == null ? null : response.getMagazineList();
			if (magazines == null || magazines.isEmpty()) {
				throw new IOException("no data for magazine " + remoteId);
			}
			JsonMagazine magazine = magazines.get(0);
			localMagazine.setTitle(magazine.jName());
			localMagazine.setImageService(magazine.jImageService());
			pageCount = magazine.getJson().optInt("page", 0);
			if (pageCount <= 0) {
				throw new IOException("magazine " + remoteId + " has no pages");
			}

			PapDb db = new PapDb(context);
			int firstPage = params.isCheckBookmark() ? Math.max(1, db.getBookmark(remoteId)) : 1;
			db.closeDatabase();
			saveProgress();
			publishProgress(new PageThreadMsg(PageThreadMsg.MSG_START, localMagazine));

			// Pages run from the first page to the last, then from page 1 up to the first page.
			// The image service URL holds the page number as %u.
			for (int i = 0; i < pageCount; i++) {
				if (!continueDL) {
					lastMsg = PageThreadMsg.MSG_PAUSED;
					break;
				}
				String page = String.valueOf((firstPage - 1 + i) % pageCount + 1);
				File file = SdStorageScramble.getPageFile(remoteId, page);
				if (!file.exists()) {
					FailSafeHttp.saveToFile(magazine.jImageService().replace("%u", page), file);
				}
				pagesStored++;
				saveProgress();
				publishProgress(new PageThreadMsg(PageThreadMsg.MSG_DEFAULT, localMagazine));
			}
		} catch (Exception e) {
			StLog.error(TAG, "download of " + remoteId + " failed: " + e);
			lastMsg = PageThreadMsg.MSG_FAILED;
		}
		// Removed before the last message arrives, so its listener already sees the stored state.
		synchronized (RUNNING) {
			RUNNING.remove(remoteId);
		}
		publishProgress(new PageThreadMsg(lastMsg, localMagazine));
		return null;
	}

	@Override
	protected void onProgressUpdate(PageThreadMsg... msgs) {
		AsyncMagInterface current = listener;
		if (current != null) {
			for (PageThreadMsg msg : msgs) {
				current.onProgressDL(msg);
			}
		}
	}

	private void saveProgress() {
		PapDb db = new PapDb(context);
		db.saveMagazine(params.getRemoteId(), localMagazine.getTitle(), pageCount, getDownloadedPercent());
		db.closeDatabase();
	}
}
