/*
 * Builds and fills the category label row of the store list inside a RelativeLayout item view: a
 * translucent background band, separators along the top and bottom edges, a bold title on the left
 * and a "more..." text with an arrow on the right, all scaled by the Sizes multiplier. The
 * constructor takes the FrontPage from the view's tag, which StoreAdapter sets before creating
 * this holder, and then builds the child views once. Each bindViewHolder call reuses those views
 * for a JsonCategory, and the row becomes clickable through a CategoryClickListener only when the
 * category has more than two magazines.
 */
package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.json.JsonCategory;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.FrontPage;

import unnamed.CategoryClickListener;

@SuppressWarnings("unused")
public class CategoryHolder extends StoreHolder
{
	private TextView			mTitle;
	private TextView			mMoreText;
	private ImageView			mArrow;
	/**
	 * These fields are public, and the CategoryClickListener is handed this holder.
	 */
	public RelativeLayout		mContainer;
	public FrontPage			mParentFrontPage;
	public JsonCategory			mCategory;



	public CategoryHolder(View itemView)
	{

		super(itemView);
		// The item view must be a RelativeLayout or this cast throws; StoreAdapter creates one for
		// category labels.
		mContainer = (RelativeLayout) itemView;
		mContainer.setLayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// If the tag is missing or is some other type, mParentFrontPage stays null.
		if (itemView.getTag() instanceof FrontPage)
		{
			mParentFrontPage = (FrontPage) itemView.getTag();
		}
		// This runs after mContainer is assigned, because createViews adds every child to it.
		createViews(itemView.getContext());
	}



	private void createViews(Context context)
	{
		// The band uses the same 90 × multiplier height as the title row; for example, a
		// multiplier of 1.5 gives 135 px.
		ImageView mBackground = new ImageView(context, null);
		mBackground.setBackgroundColor(Color.argb(15, 255, 255, 255));
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (90f * Sizes.get().getSizeMultiplier()));
		mContainer.addView(mBackground, backgroundParams);

		// Adding the arrow that will go to the correct category.
		mArrow = new ImageView(context, null);
		// The arrow needs an id so that moreParams can place mMoreText LEFT_OF it.
		mArrow.setId(666);
		mArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.into_grp_arrow));
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				(int) (27f * Sizes.get().getSizeMultiplier()),
				(int) (42f * Sizes.get().getSizeMultiplier()));
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// This right margin equals the title's left margin, so the row is inset by 60 × multiplier
		// on both sides.
		arrowParams.rightMargin = (int) (Sizes.get().getSizeMultiplier() * 60);
		mContainer.addView(mArrow, arrowParams);

		////////////////////////////////////////////////////////////////
		//						SEPERATORS							  //
		////////////////////////////////////////////////////////////////
		ImageView seperatorLow = new ImageView(context, null);
		// FIT_XY stretches the separator drawable over the full width and a height of 6 ×
		// multiplier; one separator is pinned to the bottom and the other to the top.
		seperatorLow.setImageDrawable(context.getResources().getDrawable(R.drawable.seperator));
		seperatorLow.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams paramsLow = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (6f * Sizes.get().getSizeMultiplier()));
		paramsLow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mContainer.addView(seperatorLow, paramsLow);

		ImageView seperatorHigh = new ImageView(context, null);
		seperatorHigh.setImageDrawable(context.getResources().getDrawable(R.drawable.seperator));
		seperatorHigh.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams paramsHigh = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (6f * Sizes.get().getSizeMultiplier()));
		paramsHigh.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mContainer.addView(seperatorHigh, paramsHigh);


		mTitle = new TextView(context);
		// The size is given in raw pixels, so the Sizes multiplier alone sets the scale; for
		// example, a multiplier of 1.5 gives 54 px text.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 36f);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setTextColor(Color.parseColor("#ffffff"));
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setPadding(0, 0, 0, 0);
		mTitle.setGravity(Gravity.CENTER);
		// The text height is set to twice the text size, for example 72 px for 36 px text.
		mTitle.setHeight((int) (mTitle.getTextSize() * 2));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (90f * Sizes.get().getSizeMultiplier()));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = (int) (Sizes.get().getSizeMultiplier() * 60);
		mContainer.addView(mTitle, params);

		mMoreText = new TextView(context);
		mMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Sizes.get().getSizeMultiplier() * 36f);
		mMoreText.setTypeface(Typeface.DEFAULT_BOLD);
		mMoreText.setText(context.getResources().getString(R.string.artbuyprompt_more) + "...");
		mMoreText.setTextColor(Color.parseColor("#ffffff"));
		mMoreText.setSingleLine();
		mMoreText.setEllipsize(TextUtils.TruncateAt.END);
		// The right padding keeps the text 60 × multiplier away from the arrow.
		mMoreText.setPadding(0, 0, (int) (Sizes.get().getSizeMultiplier() * 60), 0);
		mMoreText.setGravity(Gravity.CENTER);
		mMoreText.setHeight((int) (mTitle.getTextSize() * 2));
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.LEFT_OF, mArrow.getId());
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mContainer.addView(mMoreText, moreParams);

	}



	private View.OnClickListener getClickListener()
	{

		return new CategoryClickListener(this);
	}



	@Override
	public void bindViewHolder(Object o, final Activity activity)
	{

		if (o instanceof JsonCategory)
		{

			final JsonCategory category = (JsonCategory) o;
			// A category with a null or empty magazine list hides the whole row.
			if (category.getMagazineList() != null && !category.getMagazineList().isEmpty())
			{

				mCategory = category;
				mTitle.setText(category.jName());
				// The click listener, the "more" text and the arrow appear only when there are
				// three or more magazines.
				if (category.getMagazineList().size() > 2)
				{
					mContainer.setOnClickListener(getClickListener());
					mMoreText.setVisibility(View.VISIBLE);
					mArrow.setVisibility(View.VISIBLE);
				}
				else
				{
					// Holders are recycled, so the listener and views left by an earlier larger
					// category must be reset here.
					mContainer.setOnClickListener(null);
					mMoreText.setVisibility(View.GONE);
					mArrow.setVisibility(View.GONE);
				}
			}
			else
			{
				mContainer.setVisibility(View.GONE);
			}
		}
	}
}
