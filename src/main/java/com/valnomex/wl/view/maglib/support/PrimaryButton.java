package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.valnomex.wl.global.Sizes;
import com.valnomex.wl.global.stpo.Ton;

/**
 * Button in the settings' primary button colour, a darker shade while pressed. Without the
 * settings' drop shadow it lies flat.
 */
public class PrimaryButton extends Button {

	public PrimaryButton(Context context, AttributeSet attrs) {
		this(context, attrs, Ton.stSettingsManager().getPrimaryButtonColor());
	}

	/**
	 * @param hexColor six hex digits without the leading #, as the settings give them
	 */
	protected PrimaryButton(Context context, AttributeSet attrs, String hexColor) {
		super(context, attrs);
		
		final int color = Color.parseColor("#" + hexColor);
		final int pressedColor = Color.rgb(
				(int) (Color.red(color) * 0.8f),
				(int) (Color.green(color) * 0.8f),
				(int) (Color.blue(color) * 0.8f));
		final float radius = 6.f * Sizes.get().getSizeMultiplier();
		
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(color);
		normal.setCornerRadius(radius);
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);
		pressed.setCornerRadius(radius);
		
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, pressed);
		background.addState(new int[0], normal);
		setBackground(background);
		
		// The theme's elevation draws the shadow; removing it leaves the button flat.
		if (!Ton.stSettingsManager().getDropShadow()) {
			setStateListAnimator(null);
			setElevation(0);
		}
	}
}
