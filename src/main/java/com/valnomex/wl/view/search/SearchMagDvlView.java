/*
 * Builds the row's views once and rebinds them through updateViewData. fetchImage reads the
 * thumbnail URL of the data bound last, so updateViewData must run before it. The title and
 * description text are passed in beside the data, not read from it.
 */
package com.valnomex.wl.view.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valnomex.wl.global.Sizes;

import unnamed.SearchMagDvlNoOpClickListener;

/**
 * One search result row: the cover on the left, title and description beside it.
 */
public class SearchMagDvlView extends LinearLayout
{
	private ImageView cover;
	private TextView title;
	private TextView description;
	private SearchMagDvlData parentData;
	/**
	 * Cover size in pixels is 150 by 200 times the size multiplier, so a multiplier of 2 gives 300
	 * by 400, a 3:4 ratio.
	 */
	private int coverWidth, coverHeight;

	public SearchMagDvlView(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		float siz = Sizes.get().getSizeMultiplier();
		this.setOrientation(HORIZONTAL);
		this.setPadding((int) (30f * siz), (int) (20f * siz), (int) (30f * siz), (int) (20f * siz));

		coverWidth = (int) (150f * siz);
		coverHeight = (int) (200f * siz);
		cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams coverParams = new LayoutParams(coverWidth, coverHeight);
		// The right margin keeps a gap between the cover and the text column.
		coverParams.rightMargin = (int) (25f * siz);
		this.addView(cover, coverParams);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);

		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * siz);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(Color.WHITE);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		texts.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		description = new TextView(context);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * siz);
		description.setTextColor(Color.LTGRAY);
		description.setMaxLines(4);
		description.setEllipsize(TextUtils.TruncateAt.END);
		texts.addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// A zero width with weight 1 lets the text column take all the width left after the cover
		// and its margin.
		this.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		this.setOnClickListener(new SearchMagDvlNoOpClickListener(this));
	}

	/**
	 * Loads the bound item's cover; a recycled row cancels the previous request.
	 */
	public void fetchImage()
	{
		// Loading at the cover's own pixel size keeps each decoded bitmap no larger than it is
		// shown.
		Picasso.with(getContext()).load(parentData.getThumbService()).resize(coverWidth, coverHeight).into(cover);
	}

	public void updateViewData(String titleText, String descriptionHTML, SearchMagDvlData data)
	{
		this.parentData = data;
		title.setText(titleText);
		// The description is HTML, so fromHtml turns its markup into styled text, which the view
		// then clips to four lines.
		description.setText(Html.fromHtml(descriptionHTML));
	}
}
