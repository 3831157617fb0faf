/*
 * Toggles a linear layout between shown and hidden on each click, leaving the animated change
 * itself to the gallery adapter's hideView and showView.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.valnomex.reader.xform.article.ArticleGalleryAdapter;

public final class ArticleLayoutToggleListener implements View.OnClickListener {

    private final LinearLayout layout;
    private ArticleGalleryAdapter adapter;

    public ArticleLayoutToggleListener(ArticleGalleryAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // A GONE layout is left alone, so a click never brings back a layout taken out of the
        // layout pass.
        if (this.layout.getVisibility() != LinearLayout.GONE) {
            // A visible layout is hidden, and an invisible one is shown again.
            if (this.layout.getVisibility() == View.VISIBLE) {
                this.adapter.hideView(this.layout);
            } else {
                this.adapter.showView(this.layout);
            }
        }
    }
}
