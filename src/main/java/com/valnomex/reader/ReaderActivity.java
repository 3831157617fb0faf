package com.valnomex.reader;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.RttnActivity;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.MagazineDownloadHandler;

/**
 * The reader: shows the magazine named by the intent's remote id in a ReaderView with its page
 * number on top and the navigation bar below, starting at its bookmark. When online and the
 * magazine is not fully stored, it fetches the missing pages; the reader view shows them as they
 * arrive. It registers itself, its view, its bar and the issue in Ton while open, times the
 * reading and stores the bookmark when paused. Closing it tells the store which issue closed.
 */
public class ReaderActivity extends RttnActivity {

	private String remoteId;
	private ReaderView readerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "ReaderActivity";
		// No remote id (the article intent) shows an empty reader.
		remoteId = getIntent().getStringExtra(PapIntent.EXTRA_REMOTE_ID);
		StPo ton = Ton.get();
		ton.setCurrentActivity(this);
		ton.readerActivity = this;
		ton.mMagOrArtRemoteId = remoteId;
		ton.mIsReadingArticle = getIntent().getBooleanExtra(PapIntent.EXTRA_READ_ARTICLE, false);
		ton.haventCalledStartMethod = true;

		Ton.stAT().trackCreateMagazine();
		int startPage = 1;
		if (remoteId != null) {
			PapDb db = new PapDb(this);
			startPage = db.getBookmark(remoteId);
			String title = db.getTitle(remoteId);
			db.closeDatabase();
			if (title != null) {
				Ton.stAT().setMagazineTitle(title);
			}
		}
		readerView = new ReaderView(this, remoteId, startPage);
		PapNaviBar bar = new PapNaviBar(this);
		ton.readerView = readerView;
		ton.progressBarHolder = bar;
		TextView pageNumber = new TextView(this);
		pageNumber.setTextColor(Color.WHITE);
		pageNumber.setBackgroundColor(Color.argb(160, 0, 0, 0));
		pageNumber.setPadding(24, 8, 24, 8);
		pageNumber.setVisibility(View.INVISIBLE);
		readerView.pageNumberView = pageNumber;

		FrameLayout root = new FrameLayout(this);
		root.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(pageNumber, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		if (remoteId != null && Ton.get().isOnline() && AsyncMagDL.getDownloadedPercent(this, remoteId) < 100) {
			AsyncMagDL.getInstance(true, new MagazineDownloadHandler(Ton.get()), getDownloadParams());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Ton.get().setCurrentActivity(this);
		Ton.stAT().trackResumeMagazine();
	}

	/**
	 * Stores the bookmark. Closing ends the timing, lets the store bind its issues again and
	 * names an issue not fully stored, whose download the store then picks up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (remoteId != null) {
			PapDb db = new PapDb(this);
			db.setBookmark(remoteId, readerView.getPageNumber());
			db.closeDatabase();
		}
		if (isFinishing()) {
			Ton.stAT().trackStopReading();
			if (remoteId != null && AsyncMagDL.getDownloadedPercent(this, remoteId) < 100) {
				Ton.get().mClosedMagRemoteId = remoteId;
			}
			MainActivityBase.reloadList = true;
		} else {
			Ton.stAT().trackPauseMagazine();
		}
	}

	/**
	 * A download still running goes on without a listener; the reader's entries in Ton are
	 * cleared.
	 */
	@Override
	public void onDestroy() {
		if (remoteId != null) {
			AsyncMagDL download = AsyncMagDL.getInstance(false, null, getDownloadParams());
			if (download != null) {
				download.reloadListenerInterface(null);
			}
		}
		if (Ton.get().readerActivity == this) {
			Ton.get().readerActivity = null;
			Ton.get().readerView = null;
			Ton.get().progressBarHolder = null;
			Ton.get().mMagOrArtRemoteId = null;
			Ton.get().mIsReadingArticle = false;
		}
		super.onDestroy();
	}

	private AsyncMagDLparams getDownloadParams() {
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(remoteId);
		params.setCheckBookmark(true);
		params.setParentContext(this);
		params.setTokUid(Ton.get().getTokenUid());
		return params;
	}
}
