package com.valnomex.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.reader.anim.StAnim;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.rttnmatrix.RttnMatrix;
import com.valnomex.reader.xform.XformHotspots;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Shows the stored pages of one magazine: a spread of two pages, or one page when the view is
 * taller than wide, zoomed and panned by its RttnMatrix. Pages 1 to the page count are files in
 * SdStorageScramble; a spread starts at an even page, so the cover stands alone on the right.
 * A page still downloading shows as a grey placeholder until its file is there and the view is
 * redrawn. Each page change shows the page number for a moment and is timed for analytics.
 */
public class ReaderView extends View {

	public float minZoom = 1f;
	public float maxZoom;

	private final String magId;
	private int pageCount;
	private int pageNumber;
	private final ReaderSpread readerSpread = new ReaderSpread();
	private final RttnMatrix rttnMatrix = new RttnMatrix(this);
	/**
	 * Whether the shown pages are decoded in full quality.
	 */
	private boolean leftHQ = false;
	private boolean rightHQ = false;
	/**
	 * Whether hotspots are switched on in the bar.
	 */
	private boolean hotspotsActive = true;
	private final XformHotspots hotspots;
	/**
	 * Horizontal shift of the whole spread while a page slides in or out.
	 */
	private float slideOffsetX = 0f;
	/**
	 * Stands for a page of the magazine that is not stored yet; a page-shaped grey area.
	 */
	private final GradientDrawable loadingPlaceholder = new GradientDrawable();
	/**
	 * Shows the page number after each page change, then fades; may be null.
	 */
	public TextView pageNumberView;

	/**
	 * magId may be null, which shows no pages.
	 */
	public ReaderView(Context context, String magId, int startPage) {
		super(context);
		this.magId = magId;
		this.pageNumber = Math.max(1, startPage);
		maxZoom = Ton.stSettingsManager().getMaxZoom() * minZoom;
		setBackgroundColor(Color.BLACK);
		loadingPlaceholder.setColor(Color.DKGRAY);
		loadingPlaceholder.setSize(3, 4);
		refreshPageCount();
		hotspots = new XformHotspots(this);
	}

	public RttnMatrix getRttnMatrix() {
		return rttnMatrix;
	}

	public ReaderSpread getReaderSpread() {
		return readerSpread;
	}

	public String getMagazineId() {
		return magId;
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * The current page; in spread mode either page of the shown spread.
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Moves by delta pages (one page or one spread at a time), staying within the magazine.
	 */
	public void navigatePagesDrawables(int delta) {
		goToPage(pageNumber + delta);
	}

	/**
	 * Goes to the spread whose left page is spreadIndex.
	 */
	public void navigatePagesFromGallery(int spreadIndex) {
		goToPage(spreadIndex);
	}

	public boolean hasSpreadChanged(int newSpreadIndex) {
		return newSpreadIndex != getShownPage();
	}

	/**
	 * Marks the shown pages as no longer in full quality; the view decodes them again in full
	 * when its window gets the focus back.
	 */
	public void setHQbooleansFalse() {
		leftHQ = false;
		rightHQ = false;
	}

	/**
	 * Shows the spread starting at leftPage (in single page mode the current page) in low
	 * quality, to free memory while another screen is on top.
	 */
	public void setLeftAndRightPageToLowQual(int leftPage) {
		if (readerSpread.isOnlyShowOne()) {
			readerSpread.initLeftAndRightDrawables(loadPage(pageNumber, false), null, getWidth(), getHeight(), 0);
		} else {
			readerSpread.initLeftAndRightDrawables(loadPage(leftPage, false), loadPage(leftPage + 1, false),
					getWidth(), getHeight(), 0);
		}
		postInvalidate();
	}

	/**
	 * Stops the hotspot marks' flash, leaving them at their steady strength.
	 */
	public void killHotspotAnim() {
		hotspots.killAnim();
	}

	public void setHotspotsActive(boolean hotspotsActive) {
		this.hotspotsActive = hotspotsActive;
	}

	public void setSlideOffset(float slideOffsetX) {
		this.slideOffsetX = slideOffsetX;
	}

	private void goToPage(int page) {
		refreshPageCount();
		pageNumber = Math.min(Math.max(1, page), Math.max(1, pageCount));
		rttnMatrix.getMatrix().reset();
		loadPages();
		showPageNumber();
	}

	/**
	 * Shows the shown pages' numbers and the page count for a moment and times the page.
	 */
	private void showPageNumber() {
		Ton.stAT().trackUpdatePage(pageNumber);
		if (pageNumberView == null) {
			return;
		}
		String pages = String.valueOf(pageNumber);
		if (!readerSpread.isOnlyShowOne()) {
			int left = getLeftPage();
			pages = left < 1 ? "1" : (left + 1 > pageCount ? String.valueOf(left) : left + "-" + (left + 1));
		}
		pageNumberView.setText(pageCount > 0 ? pages + " / " + pageCount : pages);
		pageNumberView.setVisibility(View.VISIBLE);
		StAnim.pageNumberFadeOut(pageNumberView, 400, 1500);
	}

	private int getLeftPage() {
		return pageNumber - pageNumber % 2;
	}

	/**
	 * The page in the spread's left (or only) place: one page at a time the page itself, else
	 * the spread's left page.
	 */
	public int getShownPage() {
		return readerSpread.isOnlyShowOne() ? pageNumber : getLeftPage();
	}

	private void refreshPageCount() {
		if (magId != null) {
			PapDb db = new PapDb(getContext());
			pageCount = db.getPageCount(magId);
			db.closeDatabase();
		}
	}

	private Drawable loadPage(int page, boolean highQuality) {
		if (magId == null || page < 1 || (pageCount > 0 && page > pageCount)) {
			return null;
		}
		Drawable drawable = SdStorageScramble.getDrawableFromMagazine(magId, String.valueOf(page), highQuality);
		return drawable != null ? drawable : loadingPlaceholder;
	}

	/**
	 * Decodes the shown pages in full quality.
	 */
	private void loadPages() {
		if (readerSpread.isOnlyShowOne()) {
			readerSpread.initLeftAndRightDrawables(loadPage(pageNumber, true), null, getWidth(), getHeight(), 0);
		} else {
			readerSpread.initLeftAndRightDrawables(loadPage(getLeftPage(), true), loadPage(getLeftPage() + 1, true),
					getWidth(), getHeight(), 0);
		}
		leftHQ = true;
		rightHQ = true;
		postInvalidate();
	}

	/**
	 * Whether a shown page is a placeholder although its file is stored by now.
	 */
	private boolean isPageMissing(Drawable drawable, int page) {
		return drawable == loadingPlaceholder
				&& SdStorageScramble.getPageFile(magId, String.valueOf(page)).exists();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		readerSpread.setOnlyShowOne(h > w);
		goToPage(pageNumber);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && !(leftHQ && rightHQ)) {
			loadPages();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int shownPage = getShownPage();
		if (isPageMissing(readerSpread.getLeftDrawable(), shownPage)
				|| (!readerSpread.isOnlyShowOne() && isPageMissing(readerSpread.getRightDrawable(), shownPage + 1))) {
			refreshPageCount();
			loadPages();
		}
		canvas.save();
		canvas.translate(slideOffsetX, 0);
		canvas.concat(rttnMatrix.getMatrix());
		readerSpread.draw(canvas);
		if (hotspotsActive) {
			hotspots.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hotspotsActive && StHandler.LISTEN_TO_EVENTS && hotspots.onTouch(event)) {
			return true;
		}
		return StHandler.onTouch(this, event);
	}
}
