package com.valnomex.wl.global;

import com.valnomex.wl.global.stpo.Ton;

/**
 * Scales the layout sizes in the code, which are written for a screen 1080 px across, to the
 * current screen.
 */
public class Sizes {
	/**
	 * The short side, in pixels, of the screen the sizes in the code are written for.
	 */
	private static final float BASE_WIDTH = 1080f;
	private static final Sizes instance = new Sizes();

	public static Sizes get() {
		return instance;
	}

	/**
	 * The short side of the current activity's screen over 1080, so a 1080 px wide phone gives 1.0
	 * in either orientation.
	 */
	public float getSizeMultiplier() {
		int[] size = Ton.get().getScreenSize();
		return Math.min(size[0], size[1]) / BASE_WIDTH;
	}
}
