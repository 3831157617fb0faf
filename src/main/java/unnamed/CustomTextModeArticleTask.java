/*
 * Handles a custom text-mode hotspot. It records the hit under "Custom Article Textmode", then has
 * the wrapper show the stored article text at the stored position. Tracking runs first, so the hit
 * is sent before the article appears.
 */
package unnamed;

import com.valnomex.datainterface.api.pojo.PojoHotspot;
import com.valnomex.wl.global.stpo.StPo;
import com.valnomex.wl.global.stpo.Ton;

public final class CustomTextModeArticleTask implements Runnable {
    private StPo wrapper;
    private final PojoHotspot hotspot;
    private final String articleText;
    private final int position;

    public CustomTextModeArticleTask(StPo wrapper, PojoHotspot hotspot, String articleText, int position) {
        this.wrapper = wrapper;
        this.hotspot = hotspot;
        this.articleText = articleText;
        this.position = position;
    }

    @Override
    public void run() {
        Ton.stAT().sendHotspotHit(this.hotspot, "Custom Article Textmode", null);
        this.wrapper.showArticle(this.articleText, this.position);
    }
}
