package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valnomex.wl.global.Sizes;

/**
 * Download progress shown over a cover: a ring filled to the given percentage. It stays hidden
 * until startAnim and is hidden again by stopAnim.
 */
public class SpinnerImageView extends ImageView {

	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mPercent = 0;

	public SpinnerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final float sizeMultp = Sizes.get().getSizeMultiplier();
		// Without a drawable the view takes its height from this minimum.
		setMinimumHeight((int) (140.f * sizeMultp));
		
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeWidth(14.f * sizeMultp);
		mTrackPaint.setColor(Color.parseColor("#88000000"));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(14.f * sizeMultp);
		mProgressPaint.setColor(Color.parseColor("#fafafa"));
		
		setVisibility(View.GONE);
	}

	/**
	 * Shows the ring filled to percent (0 to 100). Calling it again updates the shown progress.
	 */
	public void startAnim(int percent) {
		mPercent = percent;
		setVisibility(View.VISIBLE);
		invalidate();
	}

	public void stopAnim() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The ring is centred and fits the smaller side, inset by the stroke.
		final float stroke = mTrackPaint.getStrokeWidth();
		final float diameter = Math.min(getWidth(), getHeight()) - stroke;
		final float left = (getWidth() - diameter) / 2.f;
		final float top = (getHeight() - diameter) / 2.f;
		mOval.set(left, top, left + diameter, top + diameter);
		
		canvas.drawOval(mOval, mTrackPaint);
		// Starts at twelve o'clock and runs clockwise.
		canvas.drawArc(mOval, -90.f, 360.f * mPercent / 100.f, false, mProgressPaint);
	}
}
