/*
 * Static helpers that build Android view animations and start them on the given view at once:
 * alpha fades, translations measured in the view's own or its parent's size, and one combined
 * slide-and-fade. Variants that take a Runnable hand it to a listener class bound to that
 * animation, and three methods return an unstarted Animation for the caller to start. Only
 * slideView sets fillAfter, so after the other animations the view draws again with its own
 * unchanged position and alpha.
 */
package com.valnomex.reader.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.valnomex.reader.view.ReaderView;

import unnamed.DelayedFadeInFinishedListener;
import unnamed.DelayedFadeOutFinishedListener;
import unnamed.FadeInFinishedListener;
import unnamed.FadeOutFinishedListener;
import unnamed.PageNumberHideListener;
import unnamed.SlideDownLayoutListener;
import unnamed.SlideInHorizFinishedListener;
import unnamed.SlideOutFinishedListener;
import unnamed.SlideOutHorizFinishedListener;

@SuppressWarnings("unused")
public class StAnim {

	/**
	 * Fades from opaque to transparent; DecelerateInterpolator(0.3f) maps time t to 1 - (1 -
	 * t)^0.6, so at half the duration the fade is only about 34% done and it speeds up toward the
	 * end.
	 */
	public static void fadeOut(View targetView, long fadeSpeed) {
		AlphaAnimation animation;
        animation= new AlphaAnimation( 1f, 0);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        // Without fillAfter the view shows at full alpha again once this ends; a caller that wants
        // it gone must hide it itself.
        targetView.startAnimation(animation);
	}

	public static void fadeOutWithRunnable(View targetView, long fadeSpeed, Runnable onFinished) {
		AlphaAnimation animation;
        animation= new AlphaAnimation( 1f, 0);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        // The Runnable goes to FadeOutFinishedListener, which receives this animation's start,
        // repeat and end events.
        animation.setAnimationListener(new FadeOutFinishedListener(onFinished));

        targetView.startAnimation(animation);
	}

	public static void fadeInWithRunnableDelay(View targetView, long fadeSpeed, Runnable onFinished, final int animOffset) {
		AlphaAnimation animation;
        animation= new AlphaAnimation(0, 1f);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        // The fade begins animOffset ms after startAnimation, so it ends after animOffset +
        // fadeSpeed, e.g. 200 + 300 = 500 ms.
        animation.setStartOffset(animOffset);
        animation.setAnimationListener(new DelayedFadeInFinishedListener(onFinished));

        targetView.startAnimation(animation);
	}

	public static void fadeOutWithRunnableDelay(View targetView, long fadeSpeed, Runnable onFinished, final int animOffset) {
		AlphaAnimation animation;
        animation= new AlphaAnimation(1f, 0);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setStartOffset(animOffset);
        // Same timing as the delayed fade-in, but from alpha 1 to 0 and with its own listener
        // class.
        animation.setAnimationListener(new DelayedFadeOutFinishedListener(onFinished));

        targetView.startAnimation(animation);
	}

	public static void fadeOutDialog(View targetView, long fadeSpeed) {
		AlphaAnimation animation;
        animation= new AlphaAnimation( 1f, 0);

        // No interpolator is set, so Android's default AccelerateDecelerateInterpolator applies:
        // slow at both ends rather than the curve the other fades use.
        animation.setDuration(fadeSpeed);

        targetView.startAnimation(animation);
	}

	public static void fadeIn(View targetView, long fadeSpeed) {
		AlphaAnimation animation;
        animation= new AlphaAnimation(0, 1f);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void fadeInWithRunnable(View targetView, long fadeSpeed, Runnable onFinished) {
		AlphaAnimation animation;
        animation= new AlphaAnimation(0, 1f);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setAnimationListener(new FadeInFinishedListener(onFinished));

        targetView.startAnimation(animation);
	}

	public static void fadeView(View targetView, long fadeSpeed, float fadeFrom, float fadeTo) {
		AlphaAnimation animation;
        // Any alpha range works, e.g. 0.5 to 1 to bring a dimmed view back to full strength.
        animation= new AlphaAnimation(fadeFrom, fadeTo);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	/**
	 * Like the four-argument fadeView, with a listener (may be null) for the animation's events.
	 */
	public static void fadeView(View targetView, long fadeSpeed, float fadeFrom, float fadeTo, Animation.AnimationListener listener) {
		AlphaAnimation animation;
        animation= new AlphaAnimation(fadeFrom, fadeTo);

        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setAnimationListener(listener);

        targetView.startAnimation(animation);
	}

	public static void slideInFromBottom(View targetView, long slideinSpeed) {
		TranslateAnimation animation;
        // Y runs from 1 to 0 own heights: a 120 px tall view starts 120 px below its place and
        // rises into it.
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void slideInFromTop(View targetView, long slideinSpeed) {
		TranslateAnimation animation;
        // Mirror of slideInFromBottom: the view starts one own height above its place.
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void slideInHoriz(int millis, View targetView, boolean comingFromTheRightSide, Runnable runAfterFinished) {
		TranslateAnimation animation;

		// Offsets are in parent widths, so 1.4 keeps the view fully off screen at the start; with
		// a 1000 px wide parent it enters from 1400 px to the right, or from 1400 px to the left
		// when the flag is false.
		if (comingFromTheRightSide) {
        animation = new TranslateAnimation(
         TranslateAnimation.RELATIVE_TO_PARENT, 1.4f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		}

		else
        animation = new TranslateAnimation(
         TranslateAnimation.RELATIVE_TO_PARENT, -1.4f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);

        // No interpolator is set here or in slideOutHoriz, so both use the default
        // accelerate-decelerate curve.
        animation.setDuration(millis);
        animation.setAnimationListener(new SlideInHorizFinishedListener(runAfterFinished));

        targetView.startAnimation(animation);
	}

	public static void slideOutHoriz(int millis, View targetView, boolean comingFromTheRightSide, Runnable runAfterFinished) {
		TranslateAnimation animation;

		// A true flag sends the view out to the left, to -1.4 parent widths, and false to the
		// right: the opposite side from where slideInHoriz brings it in for the same flag.
		if (comingFromTheRightSide) {
        animation = new TranslateAnimation(
         TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.4f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		}

		else
        animation = new TranslateAnimation(
         TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.4f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);

        animation.setDuration(millis);
        animation.setAnimationListener(new SlideOutHorizFinishedListener(runAfterFinished));

        targetView.startAnimation(animation);
	}

	/**
	 * Moves the view between the given positions, in fractions of its own size. With fillAfter the
	 * view stays at the end position, e.g. a panel that slides out before its dialog is dismissed.
	 */
	public static void slideView(int millis, boolean fillAfter, View targetView, float fromX, float toX, float fromY, float toY, Animation.AnimationListener listener) {
		TranslateAnimation animation;
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, fromX,  Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);

        animation.setDuration(millis);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);

        targetView.startAnimation(animation);
	}

	public static void slideOutFromBottom(View targetView, long slideinSpeed) {
		TranslateAnimation animation;
        // Moves down by one own height; as nothing keeps the end state, the view jumps back unless
        // it is hidden when the animation ends.
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void slideOutFromTop(View targetView, long slideinSpeed) {
		TranslateAnimation animation;
        // Moves up by one own height, with the same jump back at the end.
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void slideOutFromTopDialog(View targetView, long slideinSpeed) {
		TranslateAnimation animation;
        // Parent-relative here: the view rises by the full parent height, e.g. 800 px in an 800 px
        // tall parent, so it leaves even from the bottom of the parent.
        animation = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT, 0,  Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));

        targetView.startAnimation(animation);
	}

	public static void slideOutFromTopDialogAndFade(View targetView, long slideinSpeed) {
		// Passing true makes the children share this set's interpolator, so the slide and the fade
		// follow the same curve.
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(new DecelerateInterpolator(0.3f));

		// SLIDE UP OUT
		TranslateAnimation animSlideUp = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT, 0,  Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1f);
		animSlideUp.setDuration(slideinSpeed);
		// FADE OUT
		AlphaAnimation animFadeOut = new AlphaAnimation( 1f, 0);
		// Both parts get the same duration, so the view reaches full transparency just as it has
		// risen by the parent's height.
		animFadeOut.setDuration(slideinSpeed);

		animSet.addAnimation(animSlideUp);
		animSet.addAnimation(animFadeOut);
		targetView.startAnimation(animSet);
	}

	public static void slideOutFromBottomFinishedCallback(View targetView, long slideinSpeed, Runnable onFinished) {
		TranslateAnimation animation;

		// The end Y is ABSOLUTE, in pixels: the view moves 200 px down whatever its own or its
		// parent's size, so the distance does not scale with screen density or view size.
		animation = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT, 0,  Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 200f);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setAnimationListener(new SlideOutFinishedListener(onFinished));

        targetView.startAnimation(animation);
	}

	public static void slideOutFromBottomTest(View targetView, long slideinSpeed) {
		TranslateAnimation animation;

		// Moves 126 px down; DecelerateInterpolator(0.8f) uses exponent 1.6, so about 67% of the
		// distance is covered by half the duration and the motion truly slows at the end, unlike
		// the 0.3 curve.
		animation = new TranslateAnimation(
         Animation.RELATIVE_TO_PARENT, 0,  Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 126f);

        animation.setDuration(slideinSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.8f));

		targetView.startAnimation(animation);
	}

	public static void setLayoutAnim_slidedownfromtop(final ReaderView readerView, final int visibleStringPosition, Context ctx, float fromX, float toX) {
        final AnimationSet set = new AnimationSet(true);

		// The translation is along X only: from 0 to 1.4 own widths to the right over 400 ms,
		// while Y stays 0.
		final TranslateAnimation animDown = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 1.40f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animDown.setDuration(400);
        set.addAnimation(animDown);
        // SlideDownLayoutListener gets the reader view and visibleStringPosition, and is set on
        // the set rather than on animDown.
        set.setAnimationListener(new SlideDownLayoutListener(readerView, visibleStringPosition));

        readerView.startAnimation(set);
	}

	public static void pageNumberFadeOut(View targetView, long fadeSpeed, long delay) {
		AlphaAnimation animation;
        animation= new AlphaAnimation( 1f, 0);
        // The page number stays fully shown for delay ms before the fade starts;
        // PageNumberHideListener receives the target view itself.
        animation.setStartOffset(delay);
        animation.setDuration(fadeSpeed);
        animation.setInterpolator(new DecelerateInterpolator(0.3f));
        animation.setAnimationListener(new PageNumberHideListener(targetView));

        targetView.startAnimation(animation);
	}

	public static Animation slideOutRightAnim() {
        // Returned unstarted with a 600 ms duration and the default curve; it ends 1.4 own widths
        // to the right, and the caller must start or attach it.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(600);
        return translateAnimation;
	}

	public static Animation slideOutLeftAnim() {
        // Same as slideOutRightAnim but toward the left.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
         Animation.RELATIVE_TO_SELF, 0,  Animation.RELATIVE_TO_SELF, -1.4f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(600);

        return translateAnimation;
	}

	public static Animation animTestz() {
		AlphaAnimation animation;
        animation= new AlphaAnimation(0f ,1f);

        // Factor 10 gives 1 - (1 - t)^20: after 100 of the 1000 ms the view is already about 88%
        // opaque, so nearly the whole fade happens at the start.
        animation.setInterpolator(new DecelerateInterpolator(10f));
        animation.setDuration(1000);
		return animation;
	}


}
