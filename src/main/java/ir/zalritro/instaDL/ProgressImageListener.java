package ir.zalritro.instaDL;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ProgressImageListener implements a.a.a.b.a.e {
    final CachedImageLoader owner;
    private final ProgressBar progress;

    ProgressImageListener(CachedImageLoader owner, ProgressBar progress) {
        this.owner = owner;
        this.progress = progress;
    }

    // Loading started
    @Override
    public void a(String url, View view) {
        if (this.progress != null)
            this.progress.setVisibility(View.VISIBLE);
    }

    // Loading cancelled
    @Override
    public void b(String url, View view) {

    }

    // Loading complete
    @Override
    public void a(String url, View view,
                                  Bitmap bitmap) {
        if (this.progress != null)
            this.progress.setVisibility(View.INVISIBLE);
    }

    // Loading failed
    @Override
    public void a(String url, View view,
                                a.a.a.b.a.b failReason) {
        if (this.progress != null)
            this.progress.setVisibility(View.INVISIBLE);
    }
}
