/*
 * Image-loading listener that mirrors a load's lifecycle on an optional progress bar: visible
 * while loading, invisible after success or failure. Every callback checks for null, so callers
 * may pass no bar.
 */
package ir.zalritro.instaDL;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageListener implements ImageLoadingListener {
    final CachedImageLoader owner;
    private final ProgressBar progress;

    ProgressImageListener(CachedImageLoader owner, ProgressBar progress) {
        this.owner = owner;
        this.progress = progress;
    }

    // Loading started
    @Override
    public void onLoadingStarted(String url, View view) {
        // Cancellation has no handler, so a bar shown here stays visible if the load is cancelled.
        if (this.progress != null)
            this.progress.setVisibility(View.VISIBLE);
    }

    // Loading cancelled
    @Override
    public void onLoadingCancelled(String url, View view) {

    }

    // Loading complete
    @Override
    public void onLoadingComplete(String url, View view,
                                  Bitmap bitmap) {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the surrounding views do not
        // shift.
        if (this.progress != null)
            this.progress.setVisibility(View.INVISIBLE);
    }

    // Loading failed
    @Override
    public void onLoadingFailed(String url, View view,
                                FailReason failReason) {
        if (this.progress != null)
            this.progress.setVisibility(View.INVISIBLE);
    }
}
