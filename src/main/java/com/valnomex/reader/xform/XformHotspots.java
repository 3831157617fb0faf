package com.valnomex.reader.xform;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.reader.event.StHandler;
import com.valnomex.reader.view.ReaderSpread;
import com.valnomex.reader.view.ReaderView;
import com.valnomex.wl.global.async.ObjectAsyncReturn;
import com.valnomex.wl.global.async.ObjectAsyncTask;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

import java.util.ArrayList;

import unnamed.HotspotMarkFadeListener;

/**
 * The hotspots of a ReaderView's magazine: loaded in the background through XformData together
 * with the text-mode articles that gallery hotspots open, marked as translucent boxes over the
 * shown pages (flashing brighter when the pages change) and run through StPo when tapped. A hotspot's x,
 * y, width and height are fractions of its page.
 */
public class XformHotspots implements ObjectAsyncTask.ObjectAsyncTaskInterface {

	public static final int TYPE_LINK = 1;
	public static final int TYPE_TEXT_MODE_ARTICLE = 2;
	public static final int TYPE_ARTICLE_GALLERY = 3;
	public static final int TYPE_CUSTOM_TEXT_MODE_ARTICLE = 4;
	public static final int TYPE_CUSTOM_ARTICLE_GALLERY = 5;

	/**
	 * A tap lasts at most this long and moves no more than the touch slop.
	 */
	private static final long TAP_MS = 300;
	private static final int MARK_ALPHA = 90;
	private static final int FLASH_ALPHA = 180;

	private final ReaderView view;
	private final Paint paint = new Paint();
	private ArrayList hotspots = new ArrayList();
	private ArrayList articles = new ArrayList();
	private ValueAnimator flash;
	/**
	 * The pages the marks last flashed for.
	 */
	private String markedPages;
	private float downX, downY;

	public XformHotspots(ReaderView view) {
		this.view = view;
		paint.setColor(Color.rgb(255, 196, 0));
		if (view.getMagazineId() != null) {
			new ObjectAsyncTask(this, null);
		}
	}

	@Override
	public ObjectAsyncReturn doInBackground(ObjectAsyncReturn prev) {
		return new ObjectAsyncReturn(new Object[] { XformData.getAllHotspots(view.getMagazineId()),
				XformData.getAllTextModeArticles(view.getMagazineId()) });
	}

	@Override
	public void onPostExecute(ObjectAsyncReturn _return) {
		hotspots = (ArrayList) _return.getObjectArray()[0];
		articles = (ArrayList) _return.getObjectArray()[1];
		// Hotspot hits name the article of their page.
		Ton.stAT().setArticleTitleList(articles);
		view.postInvalidate();
	}

	/**
	 * Marks the hotspots of the shown pages on a canvas in the spread's coordinates.
	 */
	public void draw(Canvas canvas) {
		String pages = view.getReaderSpread().isOnlyShowOne() + "/" + view.getPageNumber();
		if (!pages.equals(markedPages)) {
			markedPages = pages;
			killAnim();
			flash = ValueAnimator.ofInt(FLASH_ALPHA, MARK_ALPHA);
			flash.setDuration(800);
			flash.addUpdateListener(new HotspotMarkFadeListener(view));
			flash.start();
		}
		paint.setAlpha(flash.isRunning() ? (Integer) flash.getAnimatedValue() : MARK_ALPHA);
		for (Object o : hotspots) {
			RectF rect = getHotspotRect((PojoHotspot) o);
			if (rect != null) {
				canvas.drawRect(rect, paint);
			}
		}
	}

	/**
	 * Stops the marks' flash, leaving them at their steady strength.
	 */
	public void killAnim() {
		if (flash != null) {
			flash.end();
		}
	}

	/**
	 * Runs the hotspot under a quick tap through StPo; true when one ran and the touch is used up.
	 */
	public boolean onTouch(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return false;
		}
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		if (event.getActionMasked() != MotionEvent.ACTION_UP || event.getEventTime() - event.getDownTime() > TAP_MS
				|| Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
			return false;
		}
		Matrix inverse = new Matrix();
		view.getRttnMatrix().getMatrix().invert(inverse);
		float[] point = { event.getX(), event.getY() };
		inverse.mapPoints(point);
		PojoHotspot hit = null;
		for (Object o : hotspots) {
			PojoHotspot hotspot = (PojoHotspot) o;
			RectF rect = getHotspotRect(hotspot);
			if (rect != null && rect.contains(point[0], point[1]) && (hit == null || hotspot.getZIndex() >= hit.getZIndex())) {
				hit = hotspot;
			}
		}
		if (hit == null || !run(hit)) {
			return false;
		}
		StHandler.cancelDragAndResetIgnorePinch();
		view.setSlideOffset(0f);
		return true;
	}

	/**
	 * Hands the hotspot to StPo's action for its type; false for a type or target it cannot open.
	 */
	private boolean run(PojoHotspot hotspot) {
		StPo stPo = Ton.get();
		int type = hotspot.getType();
		if (type == TYPE_LINK && hotspot.getLink() != null) {
			stPo.openLinkHotspot(hotspot);
		} else if (type == TYPE_TEXT_MODE_ARTICLE || type == TYPE_CUSTOM_TEXT_MODE_ARTICLE) {
			stPo.openTextModeArticleHotspot(hotspot, view.getMagazineId(), hotspot.getTextModeArticleId(),
					type == TYPE_CUSTOM_TEXT_MODE_ARTICLE);
		} else if (type == TYPE_ARTICLE_GALLERY || type == TYPE_CUSTOM_ARTICLE_GALLERY) {
			PojoTextModeArticle article = null;
			for (Object o : articles) {
				if (((PojoTextModeArticle) o).getId() == hotspot.getTextModeArticleId()) {
					article = (PojoTextModeArticle) o;
				}
			}
			if (article == null || article.getTmArtImages() == null) {
				return false;
			}
			stPo.openArticleGalleryHotspot(hotspot, article, type == TYPE_CUSTOM_ARTICLE_GALLERY);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The hotspot's area in the spread's coordinates, or null when its page is not shown.
	 */
	public RectF getHotspotRect(PojoHotspot hotspot) {
		ReaderSpread spread = view.getReaderSpread();
		Rect area = spread.getBounds();
		int shownPage = view.getShownPage();
		Drawable page;
		Rect slot = new Rect(area);
		if (hotspot.getPage() == shownPage) {
			page = spread.getLeftDrawable();
			if (!spread.isOnlyShowOne()) {
				slot.right = area.centerX();
			}
		} else if (!spread.isOnlyShowOne() && hotspot.getPage() == shownPage + 1) {
			page = spread.getRightDrawable();
			slot.left = area.centerX();
		} else {
			return null;
		}
		// A page drawn has its fitted bounds; a page not stored yet takes its whole half.
		if (page != null && !page.getBounds().isEmpty()) {
			slot = page.getBounds();
		}
		float left = slot.left + hotspot.getX() * slot.width();
		float top = slot.top + hotspot.getY() * slot.height();
		return new RectF(left, top, left + hotspot.getWidth() * slot.width(), top + hotspot.getHeight() * slot.height());
	}
}
