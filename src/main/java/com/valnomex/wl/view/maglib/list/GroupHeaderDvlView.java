/*
 * Renders a magazine group in the list: a header strip with the group name and, when the group has
 * more than two magazines, a tappable "more..." label and arrow, above a TwoMagsDvlView showing up
 * to two magazines. initView builds every child once with sizes scaled by the Sizes multiplier;
 * updateViewData then binds a GroupHeaderDvlData, so one instance can be rebound to different
 * groups. The header's click listener is a GroupHeaderClickListener given this view, and
 * parentData holds the group last bound.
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

import unnamed.GroupHeaderClickListener;

public class GroupHeaderDvlView extends RelativeLayout
{
    private TextView moreText;
    private TextView title;
    private ImageView icon;
    private ImageView borderOne;
    private ImageView borderTwo;
    private ImageView backgroundImage;
    private TwoMagsDvlView twoMagHolder;
    /**
     * Null until updateViewData first runs.
     */
    public GroupHeaderDvlData parentData;
    private RelativeLayout topTitleLayout;

    /**
     * Constructor
     */
    public GroupHeaderDvlView(Context context)
    {
        super(context);
        initView(context);
    }

    private View.OnClickListener getClickListener()
    {
        return new GroupHeaderClickListener(this);
    }

    private void initView(Context context)
    {
        float siz = Sizes.get ().getSizeMultiplier ();

        topTitleLayout = new RelativeLayout(context);

        backgroundImage = new ImageView(context,null);
        // Alpha 15 gives a faint white tint; the 90*siz height matches the title height and the
        // magazine holder's top padding.
        backgroundImage.setBackgroundColor(Color.argb(15,255,255,255));
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        (int)(90f*siz));
        topTitleLayout.addView(backgroundImage,bigParams);

        icon = new ImageView(context,null);
        // moreText is placed LEFT_OF this id, so it must be set before that rule is built.
        icon.setId(667);
        icon.setImageDrawable(this.getResources().getDrawable(R.drawable.into_grp_arrow));
        RelativeLayout.LayoutParams layOutParams = new RelativeLayout.LayoutParams(
        (int)(27f*siz),
        (int)(42f*siz));
		layOutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layOutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layOutParams.rightMargin = (int)(60f*siz);
        topTitleLayout.addView(icon,layOutParams);

        // Two separators, one on the bottom and one on the top edge, frame the header; each is
        // 6*siz tall and stretched to full width by FIT_XY.
        borderOne = new ImageView(context,null);
        borderOne.setId(668);
        borderOne.setImageDrawable(this.getResources().getDrawable(R.drawable.seperator));
        borderOne.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams borderParamsOne = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        (int)(6f*siz));
        borderParamsOne.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topTitleLayout.addView(borderOne,borderParamsOne);

        borderTwo = new ImageView(context,null);
        borderTwo.setId(668);
        borderTwo.setImageDrawable(this.getResources().getDrawable(R.drawable.seperator));
        borderTwo.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams borderParamsTwo = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        (int)(6f*siz));
        borderParamsTwo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topTitleLayout.addView(borderTwo,borderParamsTwo);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f*siz);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#ffffff"));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, 0, 0, 0);
        title.setGravity(Gravity.CENTER);
        title.setId(669);
        // The TextView height is twice its text size, e.g. 72 px at multiplier 1, while its layout
        // params ask for 90*siz.
        title.setHeight( (int)(title.getTextSize()*2f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(90f*siz));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.leftMargin = (int)(siz*60f);
        topTitleLayout.addView(title,titleParams);


        moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f*siz);
        moreText.setTypeface(Typeface.DEFAULT_BOLD);
        // The label is the localised artbuyprompt_more string followed by three dots.
        StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.artbuyprompt_more));
        sb.append("...");
        moreText.setText(sb.toString());
        moreText.setTextColor(Color.parseColor("#ffffff"));
        moreText.setSingleLine();
        moreText.setEllipsize(TextUtils.TruncateAt.END);
        moreText.setPadding(0, 0, (int)(60f*siz), 0);
        moreText.setGravity(Gravity.CENTER);
        moreText.setId(669);
        // Uses title's text size, which equals this view's own 36*siz.
        moreText.setHeight((int)(title.getTextSize()*2f));
        RelativeLayout.LayoutParams moreTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        moreTextParams.addRule(RelativeLayout.LEFT_OF,icon.getId());
        moreTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        topTitleLayout.addView(moreText,moreTextParams);

        topTitleLayout.setId(778);
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.addView(topTitleLayout,topLayoutParams);

        /**
         * Setup two mag holders
         */
        twoMagHolder = new TwoMagsDvlView(context);
        // Hidden until updateViewData finds at least one magazine.
        twoMagHolder.setVisibility( View.GONE );
        // topTitleLayout and the holder are both added with no position rules, so both start at
        // the top; this 90*siz top padding pushes the magazines below the header.
        twoMagHolder.setPadding(0, (int)(90f*siz), 0, 0);
        RelativeLayout.LayoutParams twoMagHolderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.addView(twoMagHolder,twoMagHolderParams);

        topTitleLayout.setBackgroundColor(Color.argb(0,255,255,255));
        topTitleLayout.setPadding(0, 0, 0, 0);
        // Leaves 120*siz of empty space below the magazines.
        this.setPadding(0, 0, 0, (int)(120f*siz));

    }

    /**
     * Gets called to update the view
     */
    public void updateViewData(GroupHeaderDvlData inputData)
    {
        this.parentData = inputData;
        /**
         * Title
         */
        title.setText(this.parentData.getName());

        /**
         * Setup duo mags if required
         */
        //No mags in the group
        if ( this.parentData.getGroupMagList() == null || this.parentData.getGroupMagList().size() == 0 )
        {
            twoMagHolder.setVisibility( View.GONE );
            topTitleLayout.setOnClickListener( null );
            this.moreText.setVisibility(View.GONE);
            this.icon.setVisibility(View.GONE);
        }
        else
        {
            twoMagHolder.setVisibility( View.VISIBLE );
            // A new TwoMagsDvlData is built on every call from the two children prepared by
            // GroupHeaderDvlData.setGroupMagList; the second is null when the group has one
            // magazine.
            TwoMagsDvlData dData = new TwoMagsDvlData();

            dData.setDataOne(this.parentData.getChildMagDvlDataOne());
            dData.setDataTwo(this.parentData.getChildMagDvlDataTwo());

            twoMagHolder.updateViewData(dData);
            // The check uses the list's size, not getNumOfMagz. With three magazines two are shown
            // and the header becomes tappable with the more label and arrow; with one or two, both
            // are hidden and the listener removed.
            if (this.parentData.getGroupMagList().size() > 2)
            {

            	topTitleLayout.setOnClickListener( getClickListener() );
            	this.moreText.setVisibility(View.VISIBLE);
            	this.icon.setVisibility(View.VISIBLE);
            }
            else
            {
               	topTitleLayout.setOnClickListener( null );
               	this.moreText.setVisibility(View.GONE);
               	this.icon.setVisibility(View.GONE);
            }
        }
    }
}
