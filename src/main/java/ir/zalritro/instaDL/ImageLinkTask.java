/*
 * Fetches a page over HTTP on a background thread and pulls the og:image content URL, and the
 * og:video one when the activity reports a video, into fields of the URL2 activity. It then opens
 * DL with one of those links. onPreExecute shows the progress bar, doInBackground runs
 * fetchImageLinks, and onPostExecute hands its status string to showResult, which hides the bar.
 * The extracted links travel through activity fields, not through the return value.
 */
package ir.zalritro.instaDL;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class ImageLinkTask extends AsyncTask {

    /**
     * These fields are written from the background thread and read later on the UI thread in
     * showResult.
     */
    final URL2 activity;

    ImageLinkTask(URL2 activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the page URL; the returned string is the status that showResult tests.
     */
    protected String fetchImageLinks(String... params) {
        String url = params[0];
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity responseEntity = response.getEntity();

            // activity.pageResult holds the raw page until parsing succeeds. If parsing throws, the
            // page text is returned instead and showResult does nothing.
            activity.pageResult = EntityUtils.toString(responseEntity);

            // Pull the media links out of the page's Open Graph meta tags
            String page = activity.pageResult;
            // For a page holding og:image" content="a.jpg" />, this keeps the text from the marker
            // on, the next line cuts it at the first " />, and the marker removal leaves a.jpg. A
            // missing marker makes indexOf return -1 and substring throw, which lands in the
            // generic catch.
            activity.mediaUrl = activity.pageResult.substring(activity.pageResult.indexOf("og:image\" content=\""));
            activity.mediaUrl = activity.mediaUrl.substring(0, activity.mediaUrl.indexOf("\" />"));
            activity.mediaUrl = activity.mediaUrl.replace("og:image\" content=\"", "");
            activity.pageResult = "true";

            // page keeps the page text because activity.pageResult was already overwritten.
            if (activity.findVideo(page)) {
                // This is the same three-step cut as for og:image, but a page without og:video
                // throws here after pageResult is already "true". In that case the error toast
                // appears and "true" is still returned.
                activity.mediaLink = page.substring(page.indexOf("og:video\" content=\""));
                activity.mediaLink = activity.mediaLink.substring(0, activity.mediaLink.indexOf("\" />"));
                activity.mediaLink = activity.mediaLink.replace("og:video\" content=\"", "");
                Log.i("",activity.mediaLink);
                activity.pageResult = "true";
            }

        } catch (IOException e) {
            // The error is only logged; "false" keeps showResult from reopening DL with an old link.
            e.printStackTrace();
            activity.pageResult = "false";
        }catch(Exception e) {

            // This method runs off the UI thread, so the toast has to be posted to it.
            activity.runOnUiThread(new ErrorToastRunnable(this));
        }
        return activity.pageResult;
    }

    protected void showResult(String result) {
        activity.progressBar.setVisibility(View.GONE);
        // Any other result only hides the bar.
        if (result.equalsIgnoreCase("true")) {
            // videoFound is read from the activity; this class never sets it, so which link is
            // sent depends on the activity's own state.
            if (!activity.videoFound) {
                activity.startActivity(new Intent(activity.getApplicationContext(),
                        DL.class).putExtra("imageURL",activity.mediaUrl).putExtra("imageVideo", "Image"));
                activity.overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(), "شما لینک ویدیو وارد کرده اید ممکن است پروسه دانلود کمی طولانی شود", Toast.LENGTH_LONG);
                toast.show();
                activity.startActivity(new Intent(activity.getApplicationContext(),
                        DL.class).putExtra("imageURL",activity.mediaLink).putExtra("imageVideo", "Video"));
                activity.overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchImageLinks((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
