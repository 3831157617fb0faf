package com.valnomex.wl.global.async.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.valnomex.datainterface.api.http.FailSafeHttp;
import com.valnomex.datainterface.sdcard.FileCache;
import com.valnomex.wl.global.StLog;

/**
 * Fetches one image through the file cache off the UI thread, scales it into the given bounds and
 * hands it, with its url, to a PostExecutionInterface on the UI thread. Started by its constructor.
 */
public class FetchImageAsyncTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Receives the fetched image (null when it could not be loaded) and the url it was fetched for.
     */
    public interface PostExecutionInterface {
        void onPostExecute(BitmapDrawable result, String url);
    }

    private final PostExecutionInterface listener;
    private final String url;
    private final int maxWidth;
    private final int maxHeight;
    private final boolean useCachedFile;
    private final boolean keepAspectRatio;
    private final boolean allowUpscale;
    private final int retries;

    /**
     * @param maxWidth        bound in px; 0 or less leaves the width free (-5 x 880 fits the height only)
     * @param maxHeight       bound in px; 0 or less leaves the height free
     * @param useCachedFile   true takes a cached file when there is one, false always downloads anew
     * @param keepAspectRatio true scales both sides by the same factor
     * @param allowUpscale    false never makes the image larger than it is
     * @param serial          true runs on the serial executor, false on the thread pool
     * @param retries         further download attempts after a failed one
     */
    public FetchImageAsyncTask(PostExecutionInterface listener, String url, int maxWidth, int maxHeight,
                               boolean useCachedFile, boolean keepAspectRatio, boolean allowUpscale,
                               boolean serial, int retries) {
        this.listener = listener;
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.useCachedFile = useCachedFile;
        this.keepAspectRatio = keepAspectRatio;
        this.allowUpscale = allowUpscale;
        this.retries = retries;

        executeOnExecutor(serial ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        BitmapDrawable result = useCachedFile ? FileCache.bitmapDrawableFromCache(url) : null;
        for (int i = 0; result == null && i <= retries; i++) {
            try {
                FailSafeHttp.cacheFScloudFront(url, url);
                result = FileCache.bitmapDrawableFromCache(url);
            } catch (Exception e) {
                StLog.error(Log.getStackTraceString(e));
            }
        }
        return result == null ? null : scale(result);
    }

    @Override
    protected void onPostExecute(BitmapDrawable result) {
        listener.onPostExecute(result, url);
    }

    private BitmapDrawable scale(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        float scaleX = maxWidth > 0 ? (float) maxWidth / bitmap.getWidth() : 1f;
        float scaleY = maxHeight > 0 ? (float) maxHeight / bitmap.getHeight() : 1f;
        if (keepAspectRatio) {
            // A free side follows the bounded one; with both bounded the smaller factor fits both.
            float scale = maxWidth <= 0 ? scaleY : (maxHeight <= 0 ? scaleX : Math.min(scaleX, scaleY));
            scaleX = scale;
            scaleY = scale;
        }
        if (!allowUpscale) {
            scaleX = Math.min(scaleX, 1f);
            scaleY = Math.min(scaleY, 1f);
        }
        if (scaleX == 1f && scaleY == 1f) {
            return drawable;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scaleX));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scaleY));
        return new BitmapDrawable(Resources.getSystem(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
