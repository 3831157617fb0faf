package com.valnomex.datainterface.magdl;

import com.valnomex.wl.view.maglib.list.MagDvlData;

/**
 * One progress message of an AsyncMagDL: its type and the issue it is about (remote id, and the
 * title once the data is fetched).
 */
public class PageThreadMsg {

	/** A page was stored. */
	public static final int MSG_DEFAULT = 0;
	/** The data arrived and pages are about to be fetched. */
	public static final int MSG_START = 1;
	/** Every page is stored. */
	public static final int MSG_DONE = 2;
	/** The download stopped on request. */
	public static final int MSG_PAUSED = 3;
	/** The download stopped on an error. */
	public static final int MSG_FAILED = 4;

	private final int msgType;
	private final MagDvlData localMagazine;

	public PageThreadMsg(int msgType, MagDvlData localMagazine) {
		this.msgType = msgType;
		this.localMagazine = localMagazine;
	}

	public int getMsgType() {
		return msgType;
	}

	public MagDvlData getLocalMagazine() {
		return localMagazine;
	}
}
