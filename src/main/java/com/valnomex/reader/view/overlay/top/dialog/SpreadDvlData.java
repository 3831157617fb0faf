package com.valnomex.reader.view.overlay.top.dialog;

/**
 * One item of the spread grid: a magazine's spread, named by its left page.
 */
public class SpreadDvlData {

	private final int leftPageIndex;
	private final String magazineId;

	public SpreadDvlData(int leftPageIndex, String magazineId) {
		this.leftPageIndex = leftPageIndex;
		this.magazineId = magazineId;
	}

	public int getLeftPageIndex() {
		return leftPageIndex;
	}

	public String getMagazineId() {
		return magazineId;
	}
}
