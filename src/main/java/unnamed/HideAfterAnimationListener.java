/*
 * Animation listener that hides a view once its animation finishes, so the view stays on screen
 * while it animates out; start and repeat events need no handling.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.valnomex.reader.xform.article.ArticleGalleryAdapter;

public final class HideAfterAnimationListener implements Animation.AnimationListener {
    /**
     * The view whose visibility changes when the animation ends.
     */
    private final View view;

    public HideAfterAnimationListener(ArticleGalleryAdapter articleGalleryAdapter, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE, not GONE, so the toggle listener can show the view again.
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
