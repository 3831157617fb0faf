package com.valnomex.datainterface.magdl;

import android.content.Context;

import com.valnomex.datainterface.api.PapTokenUid;

/**
 * What an AsyncMagDL needs: the remote id (its key among running downloads), whether to
 * start at the bookmarked page, a context for the database and the user's token.
 */
public class AsyncMagDLparams {

	private String remoteId;
	private boolean checkBookmark = false;
	private Context parentContext;
	private PapTokenUid tokUid;
	/**
	 * Every download here is a magazine download unless told otherwise.
	 */
	private boolean magazineDL = true;

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public boolean isCheckBookmark() {
		return checkBookmark;
	}

	public void setCheckBookmark(boolean checkBookmark) {
		this.checkBookmark = checkBookmark;
	}

	public Context getParentContext() {
		return parentContext;
	}

	public void setParentContext(Context parentContext) {
		this.parentContext = parentContext;
	}

	public PapTokenUid getTokUid() {
		return tokUid;
	}

	public void setTokUid(PapTokenUid tokUid) {
		this.tokUid = tokUid;
	}

	public boolean isMagazineDL() {
		return magazineDL;
	}

	public void setMagazineDL(boolean magazineDL) {
		this.magazineDL = magazineDL;
	}
}
