/*
 * FrameLayout for one article page: a web view showing the article's HTML inside a shared
 * template, with an optional image gallery pager and circle indicator above it. updateViews has to
 * run first; it hooks up the scroll callbacks, stores the article's URL and HTML, loads the page
 * and shows or hides the gallery. As the observable scroll view scrolls, the gallery holder is
 * shifted up by the scroll distance so it moves with the content. updateWebView reloads the stored
 * HTML and does nothing until updateViews has set that state.
 */
package com.valnomex.reader.xform.article;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.reader.xform.article.indicator.CirclePageIndicator;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ArticleView extends FrameLayout implements ObservableScrollViewCallbacks {
	/**
	 * Static, so the first view to need the template reads it and later views reuse the string.
	 */
	private static String mTemplateHTML;
	private ArticleGalleryAdapter mAdapter;
	private int mGalleryHeight;
	private LinearLayout mGalleryHolder;
	private String mCurrentHtml;
	private String mCurrentUrl;
	private WebView mWebView;

	public ArticleView(Context context) {
		super(context);
	}

	public ArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The template is read once and shared by all article views.
	private String getHtmlTemplate() {
		if ( mTemplateHTML != null )
			return mTemplateHTML;

		final Resources res = getContext().getResources();
		final InputStream ins = res.openRawResource(R.raw.html_template2); 
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

		try {
			// Copies byte by byte until read returns -1; on an IOException the bytes read so far
			// become the template and are cached like a complete read.
			for ( int c = ins.read(); c != -1; c = ins.read() )
				byteArray.write(c);

			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Bytes are decoded with the platform default charset.
		mTemplateHTML = byteArray.toString();
		return mTemplateHTML;
	}

	public void onDownMotionEvent() {
	}

	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		if ( mGalleryHolder != null )
			ViewHelper.setTranslationY(mGalleryHolder, -scrollY);
	}

	public void onUpOrCancelMotionEvent(ScrollState scrollstate) {
	}

	public void updateViews(PojoTextModeArticle article) {
		// Used below as the web view's top margin when a gallery is shown.
		mGalleryHeight = (int)getResources().getDimension(R.dimen.article_gallery);
		((ObservableScrollView)findViewById(R.id.scroll)).setScrollViewCallbacks(this);
		mGalleryHolder = (LinearLayout)findViewById(R.id.gallery_holder);

		mCurrentUrl = article.getUrl();
		mCurrentHtml = article.getDescription();

		mWebView = (WebView)findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setDomStorageEnabled(true);
	    mWebView.getSettings().setDatabaseEnabled(true);

	    // Every "%article%" in the template becomes the article HTML, and the article URL serves
	    // as base so relative links and resources resolve against it.
	    String text = getHtmlTemplate().replace("%article%", mCurrentHtml);
	    mWebView.loadDataWithBaseURL(mCurrentUrl, text, "text/html", "utf-8", null);

		PojoTmArtImage[] images = article.getTmArtImages();
		if ( images != null && images.length != 0 ) {
			mGalleryHolder.setVisibility(View.VISIBLE);

			ViewPager pager = (ViewPager)findViewById(R.id.gallery);
			// Reused when the same view is filled again, with its data set replaced below.
			if ( mAdapter == null )
				mAdapter = new ArticleGalleryAdapter(getContext());
			pager.setAdapter(mAdapter);
			mAdapter.setDataSet(images);

			CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.gallery_indicator);
			indicator.setViewPager(pager); indicator.setSnap(true);

			// Pushes the web view down by the gallery height so the gallery sits above the text;
			// without images the margin is left as the layout set it.
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)mWebView.getLayoutParams();
			layout.topMargin = mGalleryHeight;
			mWebView.setLayoutParams(layout);
	    } else
			mGalleryHolder.setVisibility(View.GONE);
	}

	public void updateWebView() {
		// Guards calls made before updateViews has stored the view and the article's URL and HTML.
		if ( mWebView == null || mCurrentUrl == null || mCurrentHtml == null )
			return;

	    String text = getHtmlTemplate().replace("%article%", mCurrentHtml);
	    mWebView.loadDataWithBaseURL(mCurrentUrl, text, "text/html", "utf-8", null);
	}
}
