package com.valnomex.reader.anim;

import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.ReaderView;

/**
 * Slides the reader's spread out to the side in numOfRepeats steps, delay ms apart, on its own
 * thread, then turns pageDelta pages: through onFinished when given, otherwise itself. With
 * bounceBack the spread slides back into place instead and no page turns. startOffsetX is where
 * a drag left the spread (0 for a button). Like ZoomInToSpot it starts from the constructor, and
 * events are ignored until it ends; the page turn itself runs on the UI thread.
 */
public class ShowPrevNextPage extends Thread {

	private final ReaderView readerView;
	private final long delay;
	private final int numOfRepeats;
	private final int pageDelta;
	private final Runnable onFinished;
	private final boolean bounceBack;
	private final float startOffsetX;

	public ShowPrevNextPage(ReaderView readerView, long delay, int numOfRepeats, int pageDelta, Runnable onFinished,
			boolean bounceBack, float startOffsetX) {
		StHandler.LISTEN_TO_EVENTS = false;
		this.readerView = readerView;
		this.delay = delay;
		this.numOfRepeats = numOfRepeats;
		this.pageDelta = pageDelta;
		this.onFinished = onFinished;
		this.bounceBack = bounceBack;
		this.startOffsetX = startOffsetX;
		start();
	}

	@Override
	public void run() {
		// Later pages leave to the left, earlier pages to the right.
		float target = bounceBack ? 0f : (pageDelta > 0 ? -readerView.getWidth() : readerView.getWidth());
		for (int i = 1; i <= numOfRepeats; i++) {
			readerView.setSlideOffset(startOffsetX + (target - startOffsetX) * i / numOfRepeats);
			readerView.postInvalidate();
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		readerView.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * On the UI thread: turns the pages, puts the spread back in place and listens to events
	 * again.
	 */
	private void finish() {
		if (!bounceBack) {
			if (onFinished != null) {
				onFinished.run();
			} else {
				readerView.navigatePagesDrawables(pageDelta);
			}
		}
		readerView.setSlideOffset(0f);
		StHandler.LISTEN_TO_EVENTS = true;
		readerView.invalidate();
	}
}
