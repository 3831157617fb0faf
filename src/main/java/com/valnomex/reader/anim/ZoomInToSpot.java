/*
 * Animates the reader's zoom on its own thread: the constructor clears StHandler.LISTEN_TO_EVENTS
 * and starts the thread, which scales the view's matrix around the pointer in a fixed number of
 * steps with delay ms between them, then settles the zoom and sets maxZoom before turning events
 * back on. The matrix is changed off the UI thread, and each step asks for a redraw with
 * postInvalidate.
 */
package com.valnomex.reader.anim;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.math.Fraction;
import com.valnomex.reader.rttnmatrix.RttnMatrixAttributes;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.stpo.Ton;

public class ZoomInToSpot extends Thread {
	
	private long delay;
	private int numOfRepeatsTotal;
	private int numOfRepeatsLeft;
	private Fraction percentLeft;
	private Fraction percentDone;
	private Fraction fractionOne = new Fraction(1,1);
	private float zoomToAdd;
	private float startZoom;
	private RttnMatrixAttributes rMA;
	private ReaderView readerView;

	public ZoomInToSpot(ReaderView readerView, long delay, int numOfRepeatsLeft, float targetZoom, RttnMatrixAttributes rMA) {
		StHandler.LISTEN_TO_EVENTS = false;
		this.readerView = readerView;
		this.delay = delay;
		this.numOfRepeatsLeft = numOfRepeatsLeft;
		this.numOfRepeatsTotal = numOfRepeatsLeft;
		startZoom = readerView.getRttnMatrix().getScaleX();
		this.zoomToAdd = targetZoom-startZoom;
		this.rMA = rMA;
		start();
	}
	
	public void oneRun() {
		numOfRepeatsLeft--;
		percentLeft = new Fraction(numOfRepeatsLeft, numOfRepeatsTotal);
		percentDone = fractionOne.minus(percentLeft);
		// Progress eases in steps: with 4 steps the factor runs 0.25^0.75 ≈ 0.35, 0.5^0.5 ≈ 0.71,
		// 0.75^0.25 ≈ 0.93, then 1^0 = 1, so the last step reaches the target exactly.
		double factor = Math.pow(percentDone.asDouble(), percentLeft.asDouble());
		
		float targetZoomThisRun = (float) (startZoom+(zoomToAdd*factor));
		// postScale multiplies the current scale, so this step's scale is a ratio: going from 1.5
		// toward 2 it is about 1.33.
		float zoomFactor = targetZoomThisRun/readerView.getRttnMatrix().getScaleX();
		
		rMA.setZoomVal(zoomFactor);
		readerView.getRttnMatrix().getMatrix().postScale(rMA.getZoomVal().floatValue(), rMA.getZoomVal().floatValue(), rMA.getPointerNowX().floatValue(), rMA.getPointerNowY().floatValue());

		if (zoomToAdd < 0) {
			readerView.getRttnMatrix().limitPanZoomOutAnim(rMA, (float) factor);
		}
		
		readerView.postInvalidate();
	}
	
	@Override
	public void run() {
		for (int i = 0; i < numOfRepeatsTotal; i++) {
			oneRun();
			try {
				synchronized(this) {
					wait(delay);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (zoomToAdd < 0) {
			rMA.setZoomVal(readerView.minZoom);
			readerView.getRttnMatrix().setZoom(rMA);
			readerView.getRttnMatrix().limitPan(rMA, false);
		}
		else if (zoomToAdd > 0 && !readerView.getRttnMatrix().isPanningLocked()) {
			rMA.setZoomVal(1f);
			readerView.getRttnMatrix().getMatrix().preScale(rMA.getZoomVal().floatValue(), rMA.getZoomVal().floatValue(), rMA.getPointerNowX().floatValue(), rMA.getPointerNowY().floatValue());
			
			readerView.getRttnMatrix().startBounceBack(rMA, false);
		}
		// E.g. a setting of 3 with minZoom 1 gives maxZoom 3 after zooming out and 4.5 after
		// zooming in.
		float maxZoomFactor = Ton.stSettingsManager().getMaxZoom();
		if (zoomToAdd < 0) {
			readerView.maxZoom = maxZoomFactor*readerView.minZoom;
		}
		else {
			readerView.maxZoom = maxZoomFactor*readerView.minZoom*1.5f;
		}
		
		
		StHandler.LISTEN_TO_EVENTS = true;
		readerView.postInvalidate();
	}


}
