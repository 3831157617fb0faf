/*
 * A full-screen translucent dialog that shows up to five option buttons stacked from the top of a
 * content holder and slides its holder away when dismissed. The constructor stores the five option
 * slots, inflates the layout, builds one button per non-null slot and then shows itself. Tapping
 * the background is handed to a DismissOnClickListener, and the back key starts the slide-out,
 * whose end listener receives the dialog. allowTouchEvents turns true once shown and false as soon
 * as the dismiss animation starts. The cancel runnable is only stored here and runs when
 * executeCancelRunnable is called.
 */
package com.valnomex.wl.global.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valnomex.reader.anim.StAnim;
import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.library.R;

import unnamed.DismissOnClickListener;
import unnamed.DismissOnSlideEndListener;
import unnamed.OptionButtonClickListener;

public class OptionDialog extends Dialog {

	public boolean allowTouchEvents = false;
	/**
	 * Incremented before each use, so the first button gets id 1101 and each later one gets the
	 * next id; 1101 is what marks the top button.
	 */
	private int idIncrementer = 1100;
	
	private RelativeLayout mainLayout;
	private RelativeLayout animHolderLayout;
	private RelativeLayout contentHolder;
	private Runnable cancelRunnable;
	/**
	 * Slots keep their order, and null slots are skipped without leaving a gap.
	 */
	private OptionData[] optionActions = new OptionData[5];
	
	public OptionDialog (Activity activity, OptionData option1, OptionData option2, OptionData option3, OptionData option4, OptionData option5) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		optionActions[0] = option1;
		optionActions[1] = option2;
		optionActions[2] = option3;
		optionActions[3] = option4;
		optionActions[4] = option5;
		// The layout must be inflated before initStartupViews, because its findViewById calls
		// depend on it; optionActions is filled first for the same reason.
		setContentView(R.layout.option_dialog);
		initStartupViews(activity);
		animateShow();
	}
	
	private void addOptBtn(final Context context, String text, Runnable action) {
		idIncrementer++;
		OptionButton btn = new OptionButton(context, null);
		btn.setId(idIncrementer);
		btn.setText(text);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f*Sizes.get().getSizeMultiplier());
		btn.setTypeface(Typeface.DEFAULT_BOLD);
		btn.setTextColor(Color.parseColor("#444444"));
		btn.setPadding(0, 0, 0, 0);
		btn.setOnClickListener(getClickListenerButton(action));
		
		// Row height is the scaled text size plus 150 px scaled; with a multiplier of 1 that is 48
		// + 150 = 198 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(btn.getTextSize()+(150f*Sizes.get().getSizeMultiplier())));
		
		// Every button after the first is placed below the one with the previous id, which gives a
		// vertical stack.
		if (idIncrementer > 1101) lp.addRule(RelativeLayout.BELOW, idIncrementer-1);
		contentHolder.addView(btn, lp);
	}
	
	public final void animateDismiss() {
    	// Touch is turned off before the 300 ms slide, and the listener gets the dialog so it can
    	// dismiss it when the slide ends.
    	allowTouchEvents = false;
    	DismissOnSlideEndListener animL = new DismissOnSlideEndListener(this);
		StAnim.slideView(300, true, animHolderLayout, 0, 0, 0, 1, animL);
    }
	
	public final void executeCancelRunnable() {
		if (cancelRunnable != null)
			cancelRunnable.run();
	}
	
	private View.OnClickListener getClickListenerButton(Runnable action) {
		return new OptionButtonClickListener(this, action);
	}
	
	private View.OnClickListener getClickListenerMainLayout() {
		return new DismissOnClickListener(this);
	}
	
	private void initStartupViews(final Context context) {
		
		// main layout
		mainLayout = (RelativeLayout)findViewById(R.id.optionDialogMainLayout);
		mainLayout.setOnClickListener(getClickListenerMainLayout());
		// animation holder layout
		animHolderLayout = (RelativeLayout)findViewById(R.id.optionDialogOptionHolder);
		contentHolder = (RelativeLayout)findViewById(R.id.optionDialogOptionHolderContent);
		// Clears any children the layout already holds, so the holder contains only the generated
		// buttons.
		contentHolder.removeAllViews();
		for (int i = 0; i < optionActions.length; i++) {
			if (optionActions[i] != null)
				addOptBtn(context, optionActions[i].getTitle(), optionActions[i].getActionRun());		
		}
	}

	public void animateShow() {
		show();
		allowTouchEvents = true;
	}
	
	@Override
    public void onBackPressed() {
		// Back goes through the slide-out animation instead of the default immediate cancel.
		animateDismiss();
	}
	
	public void setRunnableOnCancel(Runnable action) {
		cancelRunnable = action;
	}
	
	@Override
	public void show() { 
		// The flag is set before super.show() so the window is laid out with it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		super.show(); 
	}	
}
