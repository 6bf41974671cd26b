/*
 * Screen that, when created, starts two background tasks at once: MediaDownloadTask for the URL in
 * the "imageURL" extra and AddlLoadTask for the ad XML. Both tasks are handed this activity, and
 * its package-visible fields and helpers are what they can reach: saveBitmap and newDownloadFile
 * for writing files, setupPreview for the ad. A tap on the preview image opens the stored
 * previewLink through onClick.
 */
package ir.zalritro.instaDL;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Downloads the media that URL2 found into the Instadownload folder and shows it, with the
 * screen's own ad below.
 */
public class DL extends Activity implements View.OnClickListener {
    Activity activity;
    ProgressBar progressBar;
    TextView tutorialText;
    ImageView mainImage;
    Bitmap bitmap;
    String mediaType;
    String videoFileName;
    String addlXml;
    private ImageView previewImage;
    private String previewLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dl);

        activity = this;
        progressBar = (ProgressBar) findViewById(R.id.dlProgress);
        tutorialText = (TextView) findViewById(R.id.dlText);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        // mediaType comes from the "imageVideo" extra; mediaUrl becomes the download task's only
        // argument.
        mediaType = getIntent().getStringExtra("imageVideo");
        String mediaUrl = getIntent().getStringExtra("imageURL");

        // On Honeycomb and later the pool executor lets the download and the ad load run side by
        // side instead of in turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.i("NEW", String.valueOf(Build.BRAND));
            new MediaDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mediaUrl);
            new AddlLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Log.i("OLD", String.valueOf(Build.BRAND));
            new MediaDownloadTask(this).execute(mediaUrl);
            new AddlLoadTask(this).execute();
        }
    }

    /**
     * Writes the photo as a JPEG into the Instadownload folder; runs on MediaDownloadTask's thread.
     */
    void saveBitmap(Bitmap photo) throws IOException {
        // Output is always JPEG at quality 100, whatever the source format.
        FileOutputStream out = new FileOutputStream(newDownloadFile(".jpg"));
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /**
     * A new file named by the time, with the given extension, in the Instadownload folder, which
     * is made when missing.
     */
    File newDownloadFile(String extension) {
        // mkdir makes only the Instadownload folder itself, so the storage root must already
        // exist.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Instadownload");
        dir.mkdir();
        // Example: at 1000000 ms since the epoch the name is instadl1000000.jpg; two files made in
        // the same millisecond with the same extension get the same name.
        return new File(dir, "instadl" + new Date().getTime() + extension);
    }

    // The screen's ad: its image, and its link for a tap
    void setupPreview(String img, String link) {
        // The link is stored before the image loads, so a tap uses the link of the latest ad.
        previewLink = link;
        new CachedImageLoader(this).displayImage(previewImage, img, null);
        previewImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opens the link stored by the last setupPreview call.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(previewLink)));
    }
}
