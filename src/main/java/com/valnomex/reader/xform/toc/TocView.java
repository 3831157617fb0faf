/*
 * Fills a black-backed vertical list entry for one article. The entry is rebuilt from scratch on
 * each updateViewData call. Combo mode shows only a bold white title. Otherwise a horizontal row
 * holds one page thumbnail and a column with "Page: N" and a one-line title. In both modes a grey
 * separator ends the entry. Box sizes scale with the Sizes multiplier, while text sizes are fixed
 * in dip.
 */
package com.valnomex.reader.xform.toc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.pojo.PojoTextModeArticle;
import com.valnomex.wl.global.Sizes;

public class TocView extends LinearLayout {

    public TocView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        // 20 units of side padding, none on top or bottom; spacing comes from the row margins
        // instead.
        this.setPadding((int) (20 * Sizes.get().getSizeMultiplier()), 0, (int) (20 * Sizes.get().getSizeMultiplier()), 0);
        this.setBackgroundColor(Color.BLACK);
    }

    public void updateViewData(PojoTextModeArticle article, TocDvlExtraData d, boolean comboMode) {
        // Without this, repeated binds would stack children from earlier calls.
        this.removeAllViews();
        if (comboMode) {
            TextView title = new TextView(this.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.WHITE);
            title.setText(article.getTitle());
            this.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        } else {

            LinearLayout h = new LinearLayout(this.getContext());
            h.setOrientation(LinearLayout.HORIZONTAL);

            ImageView img = new ImageView(this.getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With d null the thumbnail stays empty, but its 160 by 200 box still takes space.
            if (d != null) {
                // Even pages show the left-page drawable and odd pages the right one; page 7 gives
                // 7 % 2 == 1, so getRightPage. A negative odd page gives -1, also not 0, so it
                // takes the right page too.
                if (article.getPage() % 2 == 0) {
                    img.setImageDrawable(d.getLeftPage());
                } else {
                    img.setImageDrawable(d.getRightPage());
                }
            }
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams((int) (160 * Sizes.get().getSizeMultiplier()), (int) (200 * Sizes.get().getSizeMultiplier()));
            // The 25-unit right margin spaces the thumbnail from the text column.
            imgLp.setMargins(0, 0, (int) (25 * Sizes.get().getSizeMultiplier()), 0);
            h.addView(img, imgLp);

            LinearLayout v = new LinearLayout(this.getContext());
            v.setOrientation(LinearLayout.VERTICAL);

            TextView page = new TextView(this.getContext());
            page.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            page.setTextColor(Color.WHITE);

            page.setText("Page: " + article.getPage());

            LinearLayout.LayoutParams pageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            page.setPadding(0, (int) (5 * Sizes.get().getSizeMultiplier()), 0, 0);
            v.addView(page, pageLp);

            TextView title = new TextView(this.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            // Single line with END ellipsizing cuts long titles to one line ending in an ellipsis.
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setMaxLines(1);
            title.setTextColor(Color.WHITE);

            title.setText(article.getTitle());

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            title.setPadding(0, (int) (5 * Sizes.get().getSizeMultiplier()), 0, 0);
            v.addView(title, titleLp);

            h.addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams hLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 25 units above and below space the row from the previous separator and from its own.
            hLp.setMargins(0, (int) (25 * Sizes.get().getSizeMultiplier()), 0, (int) (25 * Sizes.get().getSizeMultiplier()));
            this.addView(h, hLp);
        }

        // Added after both branches, so the separator is always the last child.
        ImageView sep = new ImageView(this.getContext());
        sep.setBackgroundColor(Color.parseColor("#737373"));
        sep.setPadding(0, 0, 0, 0);
        this.addView(sep, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * Sizes.get().getSizeMultiplier())));
    }
}
