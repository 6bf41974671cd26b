/*
 * Handles the download button on URL2: it hides the previous image, checks the typed address, and
 * then either starts an ImageLinkTask with that text or shows a short toast.
 */
package ir.zalritro.instaDL;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class DownloadClickListener2 implements View.OnClickListener {
    final URL2 urlActivity;

    DownloadClickListener2(URL2 urlActivity) {
        this.urlActivity = urlActivity;
    }

    @Override
    public void onClick(View clickV) {
        urlActivity.instaImage.setVisibility(ImageView.GONE);
        if (urlActivity.validateUrl()) {
            // On Honeycomb and later the task goes to the thread pool so it runs alongside other
            // tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Log.i("NEW", String.valueOf(Build.BRAND));
                new ImageLinkTask(urlActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlActivity.urlInput.getText().toString());
            } else {
                Log.i("OLD", String.valueOf(Build.BRAND));
                new ImageLinkTask(urlActivity).execute(urlActivity.urlInput.getText().toString());
            }
        } else {
            Toast wrongUrlToast = Toast.makeText(urlActivity.getApplicationContext(), "آدرس نا معتبر", Toast.LENGTH_SHORT);
            wrongUrlToast.show();
        }
    }
}
