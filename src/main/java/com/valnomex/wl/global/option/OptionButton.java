package com.valnomex.wl.global.option;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat full-width button for one line of an OptionDialog: white, light grey while pressed.
 */
public class OptionButton extends Button {

	public OptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#dddddd")));
		background.addState(new int[0], new ColorDrawable(Color.WHITE));
		setBackground(background);
		// The buttons are stacked in the dialog's panel, so none is raised above the others.
		setStateListAnimator(null);
	}
}
