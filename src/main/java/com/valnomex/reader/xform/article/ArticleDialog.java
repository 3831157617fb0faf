/*
 * Full-screen translucent dialog hosting a pager of one magazine's articles and opening it at a
 * requested article. loadArticle fetches the magazine's articles only when the action differs from
 * the last one loaded, passes them to the adapter and to Ton, then selects the page whose id
 * matches. Selecting a page makes the adapter reload that page's web view. clearData nulls the
 * adapter and pager that loadArticle relies on, so loading belongs before it.
 */
package com.valnomex.reader.xform.article;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.datainterface.sdcard.XformData;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;

import java.util.ArrayList;

public class ArticleDialog extends Dialog implements ViewPager.OnPageChangeListener {
	private ArticleAdapter mAdapter;
	private String mMagazine;
	private ArrayList mArticles;
	private ArticleViewPager mPager;

	public ArticleDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.xform_article_pager);

		mAdapter = new ArticleAdapter(getContext());
		mPager = (ArticleViewPager)findViewById(R.id.pager);
		mPager.addOnPageChangeListener(this);
		// R.id.gallery is the id of the image gallery pager inside each ArticleView page.
		mPager.setChildId(R.id.gallery);
		mPager.setAdapter(mAdapter);
	}

	public void clearData() {
		mAdapter.clear();
		mAdapter = null;
		mPager = null;

		System.gc();
	}

	public void loadArticle(String action, int id) {
		// Cache check: loadArticle("a", 5) then loadArticle("a", 9) reuses the list, while a
		// following loadArticle("b", 5) fetches again.
		if ( mArticles == null || !action.equals(mMagazine) ) {
			mArticles = XformData.getAllTextModeArticles(action);
			mMagazine = action;
			mAdapter.setDataSet(mArticles);
			Ton.stAT().setArticleTitleList(mArticles);
		}

		// An id that matches no article leaves idx at 0, opening the first page; ids [12, 40, 7]
		// with id 40 give idx 1.
		int idx = 0;
		for ( int i = 0; i < mArticles.size(); i++ ) {
			if ( ((PojoTextModeArticle)mArticles.get(i)).getId() == id ) {
				idx = i;
				break;
			}
		}

		mPager.setCurrentItem(idx);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Only has an effect while the adapter still holds a view for this position.
	 */
	public void onPageSelected(int position) {
		mAdapter.updateWebView(position);
	}
}
