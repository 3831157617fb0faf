package com.valnomex.wl.view.maglib.support;

import android.content.Context;
import android.util.AttributeSet;

import com.valnomex.wl.global.stpo.Ton;

/**
 * Button in the settings' secondary button colour; otherwise drawn as PrimaryButton.
 */
public class SecondaryButton extends PrimaryButton {

	public SecondaryButton(Context context, AttributeSet attrs) {
		super(context, attrs, Ton.stSettingsManager().getSecondaryButtonColor());
	}
}
