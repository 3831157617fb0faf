/*
 * Binds one magazine issue into a recycled store list cell: a title, a cover image loaded with
 * Picasso, a progress spinner and, unless the settings hide purchase buttons, a row of two buttons
 * under the cover. Each bind runs updateViews, which splits on ownership and login. An issue that
 * is not owned, or any issue when no one is logged in, gets a buy or free button and a cover click
 * listener. An owned issue goes through loadButtonState, which derives one of four button modes
 * from the download state and swaps texts and listeners to match. Click handling sits in separate
 * listener classes that receive this holder and read its public fields such as mCurrentIssue and
 * mButtonMode.
 */
package com.valnomex.wl.view.store.holders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnomex.datainterface.api.json.JsonMagazine;
import com.valnomex.datainterface.db.PapDb;
import com.valnomex.datainterface.magdl.AsyncMagDL;
import com.valnomex.datainterface.magdl.AsyncMagDLparams;
import com.valnomex.datainterface.sdcard.PapHashData;
import com.valnomex.datainterface.sdcard.SdStorageScramble;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.StPo.LoggedInType;
import com.valnomex.wl.global.stpo.Ton;
import com.valnomex.wl.library.R;
import com.valnomex.wl.view.maglib.list.SpinnerImageView;
import com.valnomex.wl.view.maglib.support.PrimaryButton;
import com.valnomex.wl.view.maglib.support.SecondaryButton;
import com.squareup.picasso.Picasso;

import unnamed.IssuePauseClickListener;
import unnamed.IssueDownloadClickListener;
import unnamed.IssueDeleteClickListener;
import unnamed.IssueDeleteConfirmListener;
import unnamed.IssueLongClickListener;
import unnamed.IssueBuyClickListener;
import unnamed.IssueReadClickListener;
import unnamed.IssueCoverClickListener;
import unnamed.IssueDlInterface;

public class IssueHolder extends StoreHolder{
	
	/*
	 * button or cover functions:
	 * -no pap download:		download / read
	 * -	-> after click, 	delete / continue reading
	 * -	-> pause, reading
	 * -full pap download:		delete / read
	 */
	
	public static final int BTN_MODE_0_NODL = 0;
	/**
	 * Owned and partly downloaded (above 0 and below 100 percent) with no running download; the
	 * buttons become delete and continue.
	 */
	public static final int BTN_MODE_0_99_NO_DL = 1;
	/**
	 * A running download was found for the issue, whatever its percentage; the spinner shows
	 * progress and the right button pauses.
	 */
	public static final int BTN_MODE_0_99_ACT_DL = 2;
	/**
	 * Fully downloaded with no running download; the buttons become delete and read.
	 */
	public static final int BTN_MODE_100_NODL = 3;
	
	
	/**
	 * Recomputed by loadButtonState only for owned issues, so a not-owned item keeps whatever mode
	 * the previous item in this recycled holder left here.
	 */
	public int mButtonMode = BTN_MODE_0_NODL;
	public boolean mBuyLock = false;
	
//-----------------------------------------------------------------------

	public Context mContext;
	/**
	 * These three views are created only when purchase buttons are not hidden and stay null
	 * otherwise; every use below is guarded by the same settings check.
	 */
	private View mSpacingView;
	private ImageView mCover;
	private TextView mTitle;
	private SecondaryButton mRightButton;
	private PrimaryButton mLeftButton;
	private SpinnerImageView mSpinner;
	
	/**
	 * Width is 30 percent of the screen width and is shared by the title, cover, spinner and
	 * button row, so they all line up.
	 */
	private int mCoverWidth, mCoverHeight;

//-----------------------------------------------------------------------

	public	JsonMagazine mCurrentIssue;
	private RelativeLayout mContainer;
	
//-----------------------------------------------------------------------

	public IssueHolder(View view) {
		super(view);
		
		// The item view passed in must be a RelativeLayout, because all child views are added to
		// it directly.
		mContainer = (RelativeLayout)view;
		mContext = view.getContext();
		
		createViews();
	}
	
	private void createViews(){
		final float sizeMultp = Sizes.get().getSizeMultiplier();
		
		final float screenWidth = Ton.get().getScreenSize()[0] * 0.3f;
		mCoverWidth = (int) (screenWidth);
		// Height is the width divided by the constant; for example, a 1000 px wide screen gives a
		// width of 300 and a height of 390.
		mCoverHeight = (int) (mCoverWidth / 0.7692308f);
		
		mTitle = new TextView(mContext);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.f*sizeMultp);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setTextColor(Color.parseColor("#fafafa"));
		// Single line with an end ellipsis, so a long name cannot push the cover down, since the
		// cover's top margin assumes one title line.
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setPadding(0, (int)(15.f*sizeMultp), 0, 0);
		mTitle.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				mCoverWidth, 
				RelativeLayout.LayoutParams.WRAP_CONTENT  );
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mContainer.addView(mTitle, titleParams);
		
		mCover = new ImageView(mContext);
		mCover.setOnClickListener(getCoverClickListener());
		mCover.setScaleType(ImageView.ScaleType.FIT_XY);
		// A fixed id is needed so the button row can be placed BELOW the cover.
		mCover.setId(333);
		RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
				mCoverWidth,
				mCoverHeight  );
		coverParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		coverParams.addRule(RelativeLayout.ALIGN_TOP);
		// One title line height plus 30 scaled px, so the cover starts below the title that is
		// pinned to the parent's top.
		coverParams.topMargin = mTitle.getLineHeight() + ((int)(30.f*sizeMultp));
		coverParams.bottomMargin = ((int)(15.f*sizeMultp));
		mContainer.addView(mCover, coverParams);
		
		mSpinner = new SpinnerImageView(mContext, null);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
				mCoverWidth, 
				RelativeLayout.LayoutParams.WRAP_CONTENT  );
		// Centered in the parent, so the spinner sits over the cover area while a download runs.
		spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContainer.addView(mSpinner, spinnerParams);
		
		
		if(!Ton.stSettingsManager().getHidePurchaseButtons()){
			mRightButton = new SecondaryButton(mContext, null);
			mRightButton.setText(mContext.getResources().getString(R.string.artbuyprompt_buy));
			mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.f * sizeMultp);
			mRightButton.setTypeface(Typeface.DEFAULT_BOLD);
			mRightButton.setTextColor(Color.parseColor("#eeeeee"));
			mRightButton.setPadding(0, 0, 0, 0);
			
			mLeftButton = new PrimaryButton(mContext, null);
			mLeftButton.setText(mContext.getResources().getString(R.string.mag_read));
			mLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.f * sizeMultp);
			mLeftButton.setTypeface(Typeface.DEFAULT_BOLD);
			mLeftButton.setTextColor(Color.parseColor("#eeeeee"));
			mLeftButton.setPadding(0, 0, 0, 0);
			
			LinearLayout buttonRow = new LinearLayout(mContext);
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(
					mCoverWidth, 
					(int) (90.f * Sizes.get().getSizeMultiplier())  );
			// Both buttons ask for the full cover width inside a row that is only that wide, so
			// equal weights split the shortfall evenly; for a 300 px row and a 15 px spacer, each
			// button ends up about 142 px wide.
			leftBtnParams.weight = 100;
			// The secondary button (buy, download, delete or pause) goes first, so it is the one
			// on the left on screen.
			buttonRow.addView(mRightButton, leftBtnParams);
			
			mSpacingView = new View(mContext);
			LinearLayout.LayoutParams spacingParams = new LinearLayout.LayoutParams(
					(int) (15 * Sizes.get().getSizeMultiplier()),
					(int) (90.f * Sizes.get().getSizeMultiplier())  );
			buttonRow.addView(mSpacingView, spacingParams);
			
			LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(
					mCoverWidth, 
					(int) (90.f * Sizes.get().getSizeMultiplier())  );
			rightBtnParams.weight = 100;
			buttonRow.addView(mLeftButton, rightBtnParams);
			
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					mCoverWidth, 
					RelativeLayout.LayoutParams.WRAP_CONTENT  );
			rowParams.addRule(RelativeLayout.BELOW, mCover.getId());
			rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mContainer.addView(buttonRow, rowParams);
		}
	}

	
	/**
	 * Static, so listeners can call it with just a context. It removes an issue's local traces in
	 * turn: matching magazine rows in the database, which is then closed, the issue's file or
	 * directory on storage, and its updated-time hash entry.
	 */
	public static void deleteMagFromDbAndHashMap(Context con, String remoteId){
		PapDb papDb = new PapDb(con);
		final int deletedItems = papDb.deleteEntrys("magazine", "remote_id", remoteId );
		StLog.log("MagLibDvlView", "deleted "+deletedItems+"item(s)");
		papDb.closeDatabase();
		SdStorageScramble.deleteFileOrDir( SdStorageScramble.getMagFilePath(remoteId) );
		
		PapHashData.removeEntrys("magUpdatedTime: " + remoteId);
	}
	
	private void fetchImage(){
		// Resized to the cover's exact pixel size; FIT_XY on the view then fills it without
		// cropping.
		Picasso.with(mContext).load(mCurrentIssue.jsonThumbURL()).resize(mCoverWidth, mCoverHeight).into(mCover);
	}
	
//-----------------------------------------------------------------------
//-----------------------------------------------------------------------
	//  BUTTON ACTIONS
	
	private View.OnLongClickListener getCoverLongClickListener(int downloadState){
		// The download state argument is not passed on; the listener reads the mode from the
		// holder itself.
		return new IssueLongClickListener(this);
	}
	
	private View.OnClickListener getDeleteClickListener(){
		return new IssueDeleteClickListener(this);
	}
	private View.OnClickListener getPauseDownloadClickListener(){
		return new IssuePauseClickListener(this);
	}
	private View.OnClickListener getDownloadClickListener(){
		return new IssueDownloadClickListener(this);
	}
	private View.OnClickListener getReadClickListener(){
		return new IssueReadClickListener(this);
	}
	private View.OnClickListener getBuyClickListener(){
		return new IssueBuyClickListener(this);
	}
	private View.OnClickListener getCoverClickListener(){
		return new IssueCoverClickListener(this);
	}

//-----------------------------------------------------------------------
//-----------------------------------------------------------------------
	
	public final AsyncMagDL.AsyncMagInterface getDlInterface(){
		// Returns a new callback bound to this holder on each call; the download uses it to report
		// progress back to these views.
		return new IssueDlInterface(this);
	}
	
	
	public final void loadButtonState(){
		// Restores the views that updateViews hides for issues that are not owned, since this
		// holder may be reused after showing such an issue.
		if(!Ton.stSettingsManager().getHidePurchaseButtons()){
			mLeftButton.setVisibility(View.VISIBLE);
			mSpacingView.setVisibility(View.VISIBLE);
		}
		
		AsyncMagDLparams params = new AsyncMagDLparams();
		params.setRemoteId(mCurrentIssue.jId());
		
		// A non-null result is treated as a running download for this remote id; with null the
		// stored progress is read instead.
		final AsyncMagDL instance = AsyncMagDL.getInstance(false, null, params );
		Context con = mContext;
		int percentage = 0;
		boolean downloading = false;
		
		// Only owned issues get a mode and new listeners; for others this method only makes the
		// hidden buttons visible again.
		if( mCurrentIssue.jOwnsMagazine() == true){
			if( instance != null  ){
				percentage = instance.getDownloadedPercent();
				downloading = true;
			} else { //no running download
				percentage = AsyncMagDL.getDownloadedPercent(con, mCurrentIssue.jId());
			}
			
			// The running-download check comes first, so an active download at 100 percent still
			// counts as active. Example: no running download and a stored 40 percent gives
			// BTN_MODE_0_99_NO_DL.
			if( downloading  )
				mButtonMode = BTN_MODE_0_99_ACT_DL;
			else if( percentage == 100 )
				mButtonMode = BTN_MODE_100_NODL;
			else if( percentage == 0 )
				mButtonMode = BTN_MODE_0_NODL;
			else
				mButtonMode = BTN_MODE_0_99_NO_DL;
			
			// without purchase buttons, the cover gets a long click listener
			if( Ton.stSettingsManager().getHidePurchaseButtons() )
				mCover.setOnLongClickListener( getCoverLongClickListener(mButtonMode) );
			// In every mode the cover opens the reader, and the spinner runs only in the
			// active-download mode.
			switch (mButtonMode) {
			case BTN_MODE_0_NODL: //nodl
				mSpinner.stopAnim();
				if(!Ton.stSettingsManager().getHidePurchaseButtons())
				{
					mRightButton.setText(con.getResources().getString(R.string.maglib_btn_download));
					mRightButton.setOnClickListener(getDownloadClickListener());
					mLeftButton.setText(con.getResources().getString(R.string.mag_read));
					mLeftButton.setOnClickListener(getReadClickListener());
				}
				
				mCover.setOnClickListener(getReadClickListener());
				break;
				
			case BTN_MODE_0_99_NO_DL: //0-99 nodl
				mSpinner.stopAnim();
				if(!Ton.stSettingsManager().getHidePurchaseButtons())
				{
					mRightButton.setText(con.getResources().getString(R.string.maglib_btn_delete));
					mRightButton.setOnClickListener(getDeleteClickListener());
					mLeftButton.setText(con.getResources().getString(R.string.maglib_btn_continue));
					mLeftButton.setOnClickListener(getReadClickListener());
				}
				
				mCover.setOnClickListener(getReadClickListener());
				break;
				
			case BTN_MODE_0_99_ACT_DL: //0-99 actdl
				mSpinner.startAnim(percentage);
				// Points the running download's callbacks at this holder, so progress reaches the
				// views now bound to this issue and not the ones bound when it started.
				instance.reloadListenerInterface(getDlInterface());
				if(!Ton.stSettingsManager().getHidePurchaseButtons())
				{
					mRightButton.setText(con.getResources().getString(R.string.maglib_btn_pause));
					mRightButton.setOnClickListener(getPauseDownloadClickListener());
					mLeftButton.setText(con.getResources().getString(R.string.mag_read));
					mLeftButton.setOnClickListener(getReadClickListener());
				}
				
				mCover.setOnClickListener(getReadClickListener());
				break;
				
			case BTN_MODE_100_NODL: //100nodl
				mSpinner.stopAnim();
				if(!Ton.stSettingsManager().getHidePurchaseButtons())
				{
					mRightButton.setText(con.getResources().getString(R.string.maglib_btn_delete));
					mRightButton.setOnClickListener(getDeleteClickListener());
					mLeftButton.setText(con.getResources().getString(R.string.mag_read));
					mLeftButton.setOnClickListener(getReadClickListener());
				}
				
				mCover.setOnClickListener(getReadClickListener());
				break;
				
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Requests a download through getInstance with true and a callback bound to this holder;
	 * prmResume is passed as the bookmark check flag.
	 */
	public final void startMagazineFetch(final String prmRemoteId, final boolean prmResume){
		AsyncMagDLparams prms = new AsyncMagDLparams();
		prms.setRemoteId(prmRemoteId);
		prms.setCheckBookmark(prmResume);
		prms.setParentContext(mContext);
		prms.setTokUid(Ton.get().getTokenUid());
		AsyncMagDL.getInstance(true, getDlInterface(), prms);
	}
	
//------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------
	
	private void updateViews(Context prmContext){
		Context con = prmContext;
		//this sets onClickListeners for the purchase buttons, in the matter of which mag is currently loaded in this view.
		if( mCurrentIssue.jOwnsMagazine() == true && Ton.get().getLoggedInType() != LoggedInType.NotLoggedIn ){	

			// Runs before loadButtonState, so the download request is already made when
			// loadButtonState looks for a running download.
			if( Ton.get().didThisMagazineCloseRecently(mCurrentIssue.jId()) )
				startMagazineFetch( mCurrentIssue.jId(), true );

			loadButtonState(); //this replaces the onclicklisteners for cover.
			
			
		} else { //not owned or not logged in
			mSpinner.stopAnim();
			mCover.setOnClickListener(getCoverClickListener()); //cover still acts as buttom
			// Drops any long click listener that loadButtonState set while this holder showed an
			// owned issue.
			mCover.setOnLongClickListener(null);
			
			if(!Ton.stSettingsManager().getHidePurchaseButtons())
			{
				mSpacingView.setVisibility(View.GONE);
				mLeftButton.setVisibility(View.GONE); //other button width should adapt.
				
				mRightButton.setOnClickListener(getBuyClickListener());
				// A product id of "0" means the issue is shown as free; otherwise the label reads
				// like "Buy, " followed by the price text.
				if(mCurrentIssue.jAndroidProductId().equals("0")){
					mRightButton.setText(con.getResources().getString(R.string.artbuyprompt_free)); 
				} else {
					mRightButton.setText(con.getResources().getString(R.string.artbuyprompt_buy) + ", " +mCurrentIssue.jPriceInfo()); 
				}
			}
		}
		
		mTitle.setText(mCurrentIssue.jName());
		// Clears the previous issue's cover and animation first, so a recycled cell does not show
		// the old image while Picasso loads the new one.
		mCover.setImageDrawable(null);
		mCover.clearAnimation();
		
		fetchImage();
	}

	@Override
	public void bindViewHolder(Object item, Activity activity) {
		// Any other item type is ignored, and the views keep their previous content.
		if(item instanceof JsonMagazine){
			mCurrentIssue = (JsonMagazine)item;
			
			updateViews(activity);
		}
	}
	
	
	public void showDeleteMagConfirmDialog(final String prmRemoteId){

        // The dialog is built on the current activity from Ton rather than on mContext. Confirming
        // hands the remote id to the delete confirm listener; cancelling only closes the dialog.
        new AlertDialog.Builder(Ton.get().getCurrentActivity())
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(mContext.getResources().getString(R.string.alert_del_mag_title))
        .setMessage(mContext.getResources().getString(R.string.alert_del_mag_message))
        .setPositiveButton(mContext.getResources().getString(R.string.alert_del_mag), new IssueDeleteConfirmListener(this, prmRemoteId))
        .setNegativeButton(mContext.getResources().getString(R.string.settings_cancel), null)
        .show();
    }  
	 
}
