/*
 * Pages a list of text-mode articles through a ViewPager, inflating one ArticleView per page and
 * filling it from the article at that position. Built pages are kept in a map keyed by position,
 * so updateWebView can reload the web content of a page the pager still holds. setDataSet has to
 * run before any page is built, since it creates that map; clear releases both the list and the
 * map.
 */
package com.valnomex.reader.xform.article;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.library.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Items are PojoTextModeArticle, as the cast in instantiateItem assumes.
	 */
	private ArrayList mArticles;
	/**
	 * Maps a page position (boxed Integer) to the ArticleView built for it.
	 */
	private HashMap mViews;

	public ArticleAdapter(Context context) {
		mContext = context;
	}

	public void clear() {
		mArticles.clear();
		mArticles = null;

		mViews.clear();
		mViews = null;

		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object view2) {
		view.removeView( (ArticleView)view2 );
		// Dropping the entry keeps the map to live pages, so updateWebView finds nothing for a
		// discarded position.
		mViews.remove(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, which is the state before setDataSet and after clear.
		return ( mArticles == null ) ? 0 : mArticles.size();
	}

	@Override
	public Object instantiateItem(ViewGroup parent, int position) {
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching; the view is added to the pager explicitly below.
		final ArticleView item = (ArticleView)inflater.inflate(R.layout.xform_article, parent, false);

		item.updateViews((PojoTextModeArticle)mArticles.get(position));
		// Recorded so a later page selection can reach this view through updateWebView.
		mViews.put(position, item);

		((ViewPager)parent).addView(item);
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object handed back by instantiateItem is the view itself.
		return view == (ArticleView)object;
	}

	public void setDataSet(ArrayList articles) {
		mArticles = articles;
		// Each new data set starts an empty map, so entries for the old list's positions are
		// discarded.
		mViews = new HashMap();
		notifyDataSetChanged();
	}

	public void updateWebView(int position) {
		ArticleView item = (ArticleView)mViews.get(position);
		if ( item != null )
			item.updateWebView();
	}
}
