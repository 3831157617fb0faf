/*
 * Builds one table-of-contents list row for an article, in one of two looks. The detailed look has
 * a bold title, two page thumbnails side by side under it, a description to their right, a page
 * number at the bottom right and a divider bar. The compact combo look shows only the article
 * title as large grey text. The constructor creates every child once through initView.
 * updateViewData then switches visibility, styling and the description's layout params on each
 * call, so one instance can be bound again in either mode. Every size is a pixel value scaled by
 * the Sizes multiplier.
 */
package com.valnomex.reader.xform.toc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.Sizes;

public class TextModeArtDvlView extends RelativeLayout {

	private TextView title;
	private TextView page;
	private ImageView leftPageImage;
	private ImageView rightPageImage;
	private TextView description;
	/**
	 * Used only as a coloured bar; it never gets an image.
	 */
	private ImageView line;

	private void initView(Context c) {
		this.title = new TextView(c);
		this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 66);
		this.title.setTypeface(Typeface.DEFAULT_BOLD);
		this.title.setTextColor(Color.parseColor("#222222"));
		this.title.setPadding(0, 0, 0, 0);
		this.title.setId(991);//to ref in leftpageImage, rightpageImage.

		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(this.title, titleLp);

		this.page = new TextView(c);
		this.page.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 60);
		this.page.setTypeface(Typeface.DEFAULT_BOLD);
		this.page.setTextColor(Color.parseColor("#bababa"));
		this.page.setSingleLine();
		// The 102-unit bottom padding lifts the page number clear of the row's bottom edge.
		this.page.setPadding(0, 0, 0, (int) (Sizes.get().getSizeMultiplier() * 102));
		this.page.setGravity(Gravity.CENTER);

		LayoutParams pageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pageLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(this.page, pageLp);

		//create left & right page images below the title.
		this.leftPageImage = new ImageView(c);
		this.leftPageImage.setPadding(0, 0, 0, 0);
		this.leftPageImage.setId(1024);
		// Both thumbnails get fixed boxes; with a multiplier of 1.0 each is 204 by 384 pixels.
		LayoutParams leftPageImageLp = new LayoutParams((int) (Sizes.get().getSizeMultiplier() * 204), (int) (Sizes.get().getSizeMultiplier() * 384));
		leftPageImageLp.addRule(RelativeLayout.BELOW, this.title.getId());
		addView(this.leftPageImage, leftPageImageLp);
		this.rightPageImage = new ImageView(c);
		this.rightPageImage.setPadding(0, 0, 0, 0);
		this.rightPageImage.setId(1025);
		LayoutParams rightPageImageLp = new LayoutParams((int) (Sizes.get().getSizeMultiplier() * 204), (int) (Sizes.get().getSizeMultiplier() * 384));
		rightPageImageLp.addRule(RelativeLayout.BELOW, this.title.getId());
		rightPageImageLp.addRule(RelativeLayout.RIGHT_OF, this.leftPageImage.getId());
		addView(this.rightPageImage, rightPageImageLp);

		this.description = new TextView(c);
		this.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 36);
		this.description.setTextColor(Color.parseColor("#444444"));
		this.description.setId(992);
		// setHeight pins both the minimum and maximum height, which is why combo mode resets them
		// before letting the text grow.
		this.description.setHeight((int) (Sizes.get().getSizeMultiplier() * 420));

		LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (Sizes.get().getSizeMultiplier() * 420));

		textLp.addRule(RelativeLayout.BELOW, this.title.getId());
		textLp.addRule(RelativeLayout.RIGHT_OF, this.rightPageImage.getId());
		addView(this.description, textLp);

		this.line = new ImageView(c);
		this.line.setBackgroundColor(Color.parseColor("#dadada"));
		this.line.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layout_line2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (Sizes.get().getSizeMultiplier() * 3));
		// The divider hangs below the description, so its place follows the description's 420-unit
		// height, not the thumbnails.
		layout_line2.addRule(RelativeLayout.BELOW, this.description.getId());
		addView(this.line, layout_line2);

		// AbsListView params are needed because this view is placed as an item of a list view.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 120 units of padding left and right, 135 on top and none at the bottom, so the divider
		// touches the next row.
		this.setPadding((int) (Sizes.get().getSizeMultiplier() * 120), (int) (Sizes.get().getSizeMultiplier() * 135), (int) (Sizes.get().getSizeMultiplier() * 120), 0);
	}

	//create container which will back all content.
	public TextModeArtDvlView(Context c) {
		super(c);

		initView(c);
	}

	public void updateViewData(PojoTextModeArticle article, TocDvlExtraData d, boolean comboMode) {
		if (comboMode) {
			this.leftPageImage.setVisibility(View.GONE);
			this.rightPageImage.setVisibility(View.GONE);

			// Unpinned, so that the wrap-content description is as tall as its 78-unit text.
			this.description.setMinHeight(0);
			this.description.setMaxHeight(Integer.MAX_VALUE);

			this.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 78);
			this.description.setTypeface(Typeface.DEFAULT_BOLD);
			this.description.setTextColor(Color.parseColor("#999999"));
			this.description.setPadding(0, 0, 0, 0);

			this.line.setVisibility(View.GONE);
			this.title.setVisibility(View.GONE);
			this.title.setText("");

			// In combo mode the article title goes into description, not title, because title is
			// hidden.
			this.description.setText(article.getTitle());
			page.setText("");
			page.setVisibility(View.GONE);

			LayoutParams textLp = (RelativeLayout.LayoutParams) this.description.getLayoutParams();
			textLp.height = (int) (50 * Sizes.get().getSizeMultiplier());
			textLp.setMargins(0, 0, 0, 0);
			// The fresh params carry no rules, so the description moves to the parent's top-left
			// corner, where the hidden title would be.
			this.description.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		} else {

			this.description.setHeight((int) (Sizes.get().getSizeMultiplier() * 25));
			this.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 36);
			this.description.setTypeface(Typeface.DEFAULT);
			this.description.setTextColor(Color.parseColor("#444444"));
			// Cleared first so a row without extra data shows no text from an earlier bind.
			this.description.setText("");
			this.description.setPadding((int) (Sizes.get().getSizeMultiplier() * 30), (int) (Sizes.get().getSizeMultiplier() * 20), (int) (Sizes.get().getSizeMultiplier() * 135), 0);

			this.leftPageImage.setVisibility(View.VISIBLE);
			// Drawables are nulled for the same reason, so earlier thumbnails do not linger when d
			// is null.
			this.leftPageImage.setImageDrawable(null);
			this.rightPageImage.setVisibility(View.VISIBLE);
			this.rightPageImage.setImageDrawable(null);

			// With d null the row still shows its title and page, with a blank description and
			// empty thumbnails.
			if (d != null) {
				description.setText(d.getUntaggedDescription());
				leftPageImage.setImageDrawable(d.getLeftPage());
				rightPageImage.setImageDrawable(d.getRightPage());
			}

			this.line.setVisibility(View.VISIBLE);
			this.title.setVisibility(View.VISIBLE);
			this.title.setText(article.getTitle());
			this.page.setVisibility(View.VISIBLE);
			// Concatenating with an empty string turns the page number into text, for example 12
			// becomes "12".
			this.page.setText(article.getPage() + "");

			LayoutParams textLp = (RelativeLayout.LayoutParams) this.description.getLayoutParams();
			// Restores the 420-unit height and the place below the title, right of the page images,
			// that combo mode's fresh WRAP_CONTENT params dropped.
			textLp.height = (int) (420 * Sizes.get().getSizeMultiplier());
			textLp.addRule(RelativeLayout.BELOW, this.title.getId());
			textLp.addRule(RelativeLayout.RIGHT_OF, this.rightPageImage.getId());
			// Setting the params again, even the same object, asks for a new layout with the
			// restored rules.
			this.description.setLayoutParams(textLp);
		}
	}
}
