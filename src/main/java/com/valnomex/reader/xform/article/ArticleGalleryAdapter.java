/*
 * Pages an article's images through a ViewPager: each page is an inflated frame holding an image
 * view, whose bitmap is fetched by a background task from the image's service path, and a caption
 * block. Which caption text views show, and how many lines each may use, depends on whether a
 * title, a caption or both are present. A click on a page passes its caption holder to a toggle
 * listener, while hideView and showView run 250 ms alpha fades, each handing this adapter and the
 * view to an animation listener. setDataSet replaces the image array and refreshes the pager.
 */
package com.valnomex.reader.xform.article;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoTmArtImage;
import com.valnomex.wl.library.R;

import unnamed.ArticleLayoutToggleListener;
import unnamed.HideAfterAnimationListener;
import unnamed.ShowAfterAnimationListener;
import unnamed.BitmapDrawableFetchTask;

public class ArticleGalleryAdapter extends PagerAdapter {
	private Context mContext;
	private PojoTmArtImage[] mArticleImages;

	public ArticleGalleryAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Fades from fully opaque to transparent, speeding up toward the end.
	 */
	public final void hideView(View view) {
		final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(250);
		animation.setInterpolator(new AccelerateInterpolator());
		// The listener receives both the adapter and the view, so whatever follows the fade is
		// handled there.
		animation.setAnimationListener(new HideAfterAnimationListener(this, view));

		view.startAnimation(animation);
	}

	/**
	 * Mirror of hideView: transparent to opaque, slowing down toward the end.
	 */
	public final void showView(View view) {
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(250);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new ShowAfterAnimationListener(this, view));

		view.startAnimation(animation);
	}

	private void updateCaption(LinearLayout holder, PojoTmArtImage image) {
		final String aimTitle = image.getCaptionTitle();
		final String aimCaption = image.getCaption();
		// Null and empty strings both count as missing.
		final boolean hasTitle = (aimTitle != null && aimTitle.length() != 0);
		final boolean hasCaption = (aimCaption != null && aimCaption.length() != 0);

		final TextView tTitle = (TextView)holder.findViewById(R.id.caption_title);
		final TextView tCaption = (TextView)holder.findViewById(R.id.caption_description);

		// Both text views start visible and each branch hides only the one that is missing; when
		// neither text exists the whole holder is gone and the branches leave the text views as
		// they are.
		tTitle.setVisibility(View.VISIBLE);
		tCaption.setVisibility(View.VISIBLE);
    	holder.setVisibility(hasTitle || hasCaption ? View.VISIBLE : View.GONE);

		// With both texts the title is held to a single line and the caption gets up to 4; with
		// only one, that one gets up to 4 lines.
		if ( hasTitle && hasCaption ) {
			tTitle.setText(aimTitle);
			tTitle.setMaxLines(1);
			tTitle.setSingleLine(true);

			tCaption.setText(aimCaption);
			tCaption.setSingleLine(false);
			tCaption.setMaxLines(4);
		} else if ( hasTitle ) {
			tCaption.setVisibility(View.GONE);
			
			tTitle.setText(aimTitle);
			tTitle.setSingleLine(false);
			tTitle.setMaxLines(4);
		} else if ( hasCaption ) {
			tTitle.setVisibility(View.GONE);
			
			tCaption.setText(aimCaption);
			tCaption.setSingleLine(false);
			tCaption.setMaxLines(4);
		}
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object view2) {
		// Only the view is removed, since this adapter keeps no per-position bookkeeping.
		view.removeView( (FrameLayout)view2 );
	}

	@Override
	public int getCount() {
		return ( mArticleImages == null ) ? 0 : mArticleImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup parent, int position) {
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final FrameLayout item = (FrameLayout)inflater.inflate(R.layout.xform_article_gallery_image, parent, false);
		final ImageView view = (ImageView)item.findViewById(R.id.image);
		final LinearLayout captionHolder = (LinearLayout)item.findViewById(R.id.caption_holder);
		final PojoTmArtImage currImage = mArticleImages[position];
		final String imagePath = currImage.getImageService();

		// The task gets this adapter and the target image view, with the path as its single
		// argument.
		new BitmapDrawableFetchTask(this, view).execute(new String[] {imagePath});
		updateCaption(captionHolder, currImage);
		// The listener is set on the whole frame, so a tap anywhere on the page reaches it with
		// the caption holder.
		item.setOnClickListener(new ArticleLayoutToggleListener(this, captionHolder));

		// Inflated without attaching, so the page is added to the pager here.
		parent.addView(item);
		return item;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (FrameLayout)object;
	}

	public void setDataSet(PojoTmArtImage[] articleImages) {
		mArticleImages = articleImages;
		notifyDataSetChanged();
	}
}
