package com.valnomex.reader;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.reader.staticpointer.PapIntent;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.reader.view.overlay.newbar.PapNaviBar;
import com.valnomex.wl.global.RttnActivity;
import com.valnomex.wl.global.stpo.Ton;

import unnamed.MagazineDownloadHandler;

/**
 * The reader: shows the magazine named by the intent's remote id in a ReaderView with the
 * navigation bar below, starting at its bookmark. When online and the magazine is not fully
 * stored, it fetches the missing pages; the reader view shows them as they arrive. It registers
 * itself, its view and its bar in Ton while open and stores the bookmark when paused.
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
		Ton.get().setCurrentActivity(this);
		Ton.get().readerActivity = this;
		Ton.get().mMagOrArtRemoteId = remoteId;

		int startPage = 1;
		if (remoteId != null) {
			PapDb db = new PapDb(this);
			startPage = db.getBookmark(remoteId);
			db.closeDatabase();
		}
		readerView = new ReaderView(this, remoteId, startPage);
		PapNaviBar bar = new PapNaviBar(this);
		Ton.get().readerView = readerView;
		Ton.get().progressBarHolder = bar;

		FrameLayout root = new FrameLayout(this);
		root.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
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
	}

	@Override
	public void onPause() {
		super.onPause();
		if (remoteId != null) {
			PapDb db = new PapDb(this);
			db.setBookmark(remoteId, readerView.getPageNumber());
			db.closeDatabase();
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
