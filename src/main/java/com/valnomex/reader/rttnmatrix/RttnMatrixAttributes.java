package com.valnomex.reader.rttnmatrix;

/**
 * The state of one zoom or pan gesture on the reader: the zoom value to apply and the point the
 * pointer is at now, which zooming keeps in place.
 */
public class RttnMatrixAttributes {

	private Float zoomVal = 1f;
	private Float pointerNowX = 0f;
	private Float pointerNowY = 0f;

	public Float getZoomVal() {
		return zoomVal;
	}

	public void setZoomVal(float zoomVal) {
		this.zoomVal = zoomVal;
	}

	public Float getPointerNowX() {
		return pointerNowX;
	}

	public Float getPointerNowY() {
		return pointerNowY;
	}

	public void setPointerNow(float x, float y) {
		pointerNowX = x;
		pointerNowY = y;
	}
}
