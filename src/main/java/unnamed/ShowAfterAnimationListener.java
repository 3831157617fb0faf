/*
 * Animation listener that makes a view visible only after its animation ends, the counterpart of
 * HideAfterAnimationListener; start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.valnomex.reader.xform.article.ArticleGalleryAdapter;

public final class ShowAfterAnimationListener implements Animation.AnimationListener {
    private final View view;

    public ShowAfterAnimationListener(ArticleGalleryAdapter articleGalleryAdapter, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The view appears only once the animation has ended.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
