/*
 * Builds a tappable row that shows a group title, left-aligned, above a full-width separator
 * image. The constructor stores the StorePage and title before initView builds the children, since
 * initView reads groupTitle. Clicks go to an ExitGroupClickListener built with this view.
 */
package com.valnomex.wl.view.maglib.list;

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

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.store.StorePage;

import unnamed.ExitGroupClickListener;

public class DvlExitGroupView extends RelativeLayout
{
    private String groupTitle;
    private TextView title;
    private ImageView border;
    /**
     * Public and set once by the constructor; nothing in this class reads it afterwards.
     */
    public StorePage superParentView = null;

    /**
     * Constructor
     */
    public DvlExitGroupView(StorePage sspv,String gt, Context context)
    {
        super(context);
        this.superParentView = sspv;
        groupTitle = gt;
        initView(context);
    }

    private View.OnClickListener getClickListener()
    {
        return new ExitGroupClickListener(this);
    }

    private void initView(Context context)
    {
    	// All pixel sizes below scale by this factor; with a multiplier of 1.5 the text is 54 px
    	// and each side margin and padding is 90 px.
    	float siz = Sizes.get().getSizeMultiplier();

        border = new ImageView(context,null);
        border.setId(668);
        border.setImageDrawable(this.getResources().getDrawable(R.drawable.seperator));
        border.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams borderParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            2);
        borderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(border,borderParams);



        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f*siz);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#fafafa"));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, 0, 0, 0);
        title.setGravity(Gravity.CENTER);
        title.setId(669);
        // Height is twice the text size, e.g. 72 px at multiplier 1, leaving room around the
        // single centred line.
        title.setHeight( (int)(title.getTextSize()*2f));
        title.setText(groupTitle);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.leftMargin = (int)(siz*60f);
        this.addView(title,titleParams);

		this.setBackgroundColor(Color.argb(0,255,0,0));

        this.setOnClickListener(getClickListener());
        this.setPadding((int)(siz*60f), 0, (int)(siz*60f), 0);
    }
}
