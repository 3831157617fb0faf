package com.valnomex.reader.view.overlay.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.valnomex.reader.view.ReaderSpread;

import unnamed.SpreadDrawableLoader;
import unnamed.SpreadPreviewRefresher;

/**
 * A small picture of one spread for the spread grid. Its pages are decoded in low quality in the
 * background; a spread with a page not downloaded yet shows on a grey ground.
 */
public class SpreadPreviewView extends View {

	/**
	 * Two portrait pages side by side are about one and a half times as wide as high.
	 */
	private static final float SPREAD_ASPECT = 1.5f;

	public int leftPageIndex = -1;
	public String magId;
	public boolean nullImgData = false;
	public ReaderSpread spreadDrawable = new ReaderSpread();
	public int totW;
	public int totH;
	public AsyncTask<Void, Void, Void> drawableAsyncTask;

	public SpreadPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the spread starting at leftPageIndex; a load still running for an earlier spread is
	 * cancelled. The spread already shown (or loading) is kept, as the grid binds its views again
	 * on each layout.
	 */
	public void updateViewData(int leftPageIndex, String magId) {
		if (leftPageIndex == this.leftPageIndex && magId != null && magId.equals(this.magId)) {
			return;
		}
		if (drawableAsyncTask != null) {
			drawableAsyncTask.cancel(false);
		}
		this.leftPageIndex = leftPageIndex;
		this.magId = magId;
		nullImgData = false;
		spreadDrawable.initLeftAndRightDrawables(null, null, totW, totH, 0);
		drawableAsyncTask = new SpreadLoadTask(new SpreadDrawableLoader(this, leftPageIndex),
				new SpreadPreviewRefresher(this));
		drawableAsyncTask.execute();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (width / SPREAD_ASPECT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		totW = w;
		totH = h;
		spreadDrawable.setBounds(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (nullImgData) {
			canvas.drawColor(Color.DKGRAY);
		}
		spreadDrawable.draw(canvas);
	}

	/**
	 * Runs the loader in the background and the refresher on the UI thread afterwards.
	 */
	private static class SpreadLoadTask extends AsyncTask<Void, Void, Void> {

		private final Runnable loader;
		private final Runnable refresher;

		SpreadLoadTask(Runnable loader, Runnable refresher) {
			this.loader = loader;
			this.refresher = refresher;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			loader.run();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			refresher.run();
		}
	}
}
