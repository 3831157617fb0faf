/*
 * Builds a fixed row of two cells once in the constructor and then rebinds it through
 * updateViewData, so one row object can show any pair of magazines. Each cover and title in a cell
 * share one width computed from the size multiplier, and Picasso loads each cover at exactly that
 * size.
 */
package com.valnomex.wl.view.maglib.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valnomex.wl.global.Sizes;

/**
 * Two magazine cells side by side, each a cover above its title. A cell without data is hidden
 * but keeps its half of the row.
 */
public class TwoMagsDvlView extends LinearLayout
{
    private ImageView[] covers = new ImageView[2];
    private TextView[] titles = new TextView[2];
    private LinearLayout[] cells = new LinearLayout[2];
    /**
     * Cover size in pixels is 300 by 400 times the size multiplier, so a multiplier of 1.5 gives
     * 450 by 600.
     */
    private int coverWidth, coverHeight;

    public TwoMagsDvlView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        float siz = Sizes.get().getSizeMultiplier();
        this.setOrientation(HORIZONTAL);
        coverWidth = (int)(300f*siz);
        coverHeight = (int)(400f*siz);

        for (int i = 0; i < 2; i++)
        {
            cells[i] = new LinearLayout(context);
            cells[i].setOrientation(VERTICAL);
            cells[i].setGravity(Gravity.CENTER_HORIZONTAL);
            cells[i].setPadding(0, (int)(30f*siz), 0, 0);

            covers[i] = new ImageView(context);
            covers[i].setScaleType(ImageView.ScaleType.FIT_XY);
            cells[i].addView(covers[i], new LayoutParams(coverWidth, coverHeight));

            titles[i] = new TextView(context);
            titles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f*siz);
            titles[i].setTextColor(Color.parseColor("#fafafa"));
            titles[i].setSingleLine();
            titles[i].setEllipsize(TextUtils.TruncateAt.END);
            titles[i].setGravity(Gravity.CENTER);
            cells[i].addView(titles[i], new LayoutParams(coverWidth, LayoutParams.WRAP_CONTENT));

            // A zero width with weight 1 splits the row's width evenly between the two cells,
            // whatever they hold.
            this.addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void updateCell(int i, MagDvlData data)
    {
        if (data == null)
        {
            // INVISIBLE rather than GONE keeps the empty half's space, so a single cover stays in
            // the left half.
            cells[i].setVisibility(View.INVISIBLE);
            return;
        }
        cells[i].setVisibility(View.VISIBLE);
        titles[i].setText(data.getTitle());
        // Loading at the cover's own pixel size keeps each decoded bitmap no larger than it is
        // shown.
        Picasso.with(getContext()).load(data.getThumbService()).resize(coverWidth, coverHeight).into(covers[i]);
    }

    public void updateViewData(TwoMagsDvlData inputData)
    {
        // inputData itself must not be null; only its two entries may be.
        updateCell(0, inputData.getDataOne());
        updateCell(1, inputData.getDataTwo());
    }
}
