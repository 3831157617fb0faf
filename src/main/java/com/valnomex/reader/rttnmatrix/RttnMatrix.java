package com.valnomex.reader.rttnmatrix;

import android.graphics.Matrix;

import com.valnomex.reader.view.ReaderView;

/**
 * The zoom and pan of a ReaderView. At scale 1 the spread fills the view; when zoomed in, the
 * pan is kept so the spread covers the view, and a spread smaller than the view is centred.
 */
public class RttnMatrix {

	private final ReaderView view;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];

	public RttnMatrix(ReaderView view) {
		this.view = view;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public float getScaleX() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Scales to rMA's zoom value, keeping rMA's pointer in place.
	 */
	public void setZoom(RttnMatrixAttributes rMA) {
		float factor = rMA.getZoomVal().floatValue() / getScaleX();
		matrix.postScale(factor, factor, rMA.getPointerNowX().floatValue(), rMA.getPointerNowY().floatValue());
	}

	/**
	 * At the smallest zoom there is nothing to pan.
	 */
	public boolean isPanningLocked() {
		return getScaleX() <= view.minZoom;
	}

	/**
	 * Moves the pan inside its limits; redraw posts a redraw.
	 */
	public void limitPan(RttnMatrixAttributes rMA, boolean redraw) {
		float[] correction = getPanCorrection();
		matrix.postTranslate(correction[0], correction[1]);
		if (redraw) {
			view.postInvalidate();
		}
	}

	/**
	 * One step of a zoom-out animation: moves the pan the part factor (0 to 1) of the way back
	 * inside its limits, so the last step (factor 1) ends inside them.
	 */
	public void limitPanZoomOutAnim(RttnMatrixAttributes rMA, float factor) {
		float[] correction = getPanCorrection();
		matrix.postTranslate(correction[0] * factor, correction[1] * factor);
	}

	/**
	 * After a zoom in, snaps a pan that went past the spread's edge back inside its limits.
	 */
	public void startBounceBack(RttnMatrixAttributes rMA, boolean redraw) {
		limitPan(rMA, redraw);
	}

	/**
	 * The move that brings the pan inside its limits, as {dx, dy}.
	 */
	private float[] getPanCorrection() {
		matrix.getValues(values);
		return new float[] {
				getAxisCorrection(values[Matrix.MTRANS_X], view.getWidth() * values[Matrix.MSCALE_X], view.getWidth()),
				getAxisCorrection(values[Matrix.MTRANS_Y], view.getHeight() * values[Matrix.MSCALE_Y], view.getHeight()) };
	}

	private static float getAxisCorrection(float translation, float contentSize, float viewSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f - translation;
		}
		if (translation > 0) {
			return -translation;
		}
		if (translation < viewSize - contentSize) {
			return viewSize - contentSize - translation;
		}
		return 0;
	}
}
