/*
 * Downloads one media URL for DL on a background thread and saves it. The owner's mediaType
 * chooses the path: "Image" (case-insensitive) decodes the URL into a bitmap and saves it through
 * the owner, and any other value streams the response into a new .mp4 file. onPreExecute shows a
 * wait toast and the progress bar. onPostExecute hides the bar, then shows either an error toast,
 * or a saved toast with the rating prompt and the result image.
 */
package ir.zalritro.instaDL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import ir.zalritro.rating.AppRater;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class MediaDownloadTask extends AsyncTask<String, Void, Bitmap> {
    final DL owner;
    // Set when the download or its saving fails, so showBitmap doesn't report it as saved
    private boolean failed;

    MediaDownloadTask(DL pActivity) {
        owner = pActivity;
    }

    protected Bitmap downloadMedia(String... urls) {
        // Only the first argument is used, so execute must be given at least one URL.
        final String mediaUrl = urls[0];
        Bitmap bitmap = null;

        if (owner.mediaType.equalsIgnoreCase("Image")) {
            // Get image bitmap ..
            try {
                URL instaURL = new URL(mediaUrl);
                URLConnection instaConn = instaURL.openConnection();

                InputStream instaInStream = instaConn.getInputStream();

                bitmap = BitmapFactory.decodeStream(instaInStream);
                instaInStream.close();

                // A stream that does not decode gives a null bitmap without an exception; failed
                // stays false here, and showBitmap catches the case through its null check
                // instead.
                if (bitmap != null)
                    owner.saveBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        } else {//download video
            try {
                File file = owner.newDownloadFile(".mp4");
                // The file name is recorded before the request, so it is set even if the download
                // later fails.
                owner.videoFileName = file.getName();

                HttpGet get = new HttpGet(mediaUrl);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(get);

                HttpEntity responseEntity = response.getEntity();

                // now we need to write the received Bytes:
                responseEntity = new BufferedHttpEntity(responseEntity);
                final FileOutputStream writeStream = new FileOutputStream(file);
                final InputStream readStream = responseEntity.getContent();

                final int BUFFER_SIZE = 1024;
                final byte buffer[] = new byte[BUFFER_SIZE];
                try {
                    // Copies 1024 bytes at a time until read returns 0, or -1 at the end of the
                    // stream; the finally block closes both streams even when a write throws.
                    while (true) {
                        int bytesRead = readStream.read(buffer);
                        if (bytesRead <= 0)
                            break;
                        writeStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    writeStream.close();
                    readStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }

        return bitmap;
    }

    protected void showBitmap(Bitmap instaImageBitmap) {
        owner.progressBar.setVisibility(View.GONE);
        owner.bitmap = instaImageBitmap;
        // && binds tighter than ||, so this reads failed || (no bitmap and an image). A video
        // download always returns a null bitmap, so unless failed is set it counts as a success.
        if (failed || instaImageBitmap == null && owner.mediaType.equalsIgnoreCase("Image")) {
            Toast.makeText(owner.activity, "خطایی رخ داده است لطفا مجددا تلاش کنید", Toast.LENGTH_LONG).show();
            return;
        }
        Toast showToast = Toast.makeText(owner.activity, "فایل مورد نظر در فولدر \n Instadownload \n ذخیره شد", Toast.LENGTH_LONG);
        showToast.show();
        AppRater.checkAndPrompt(owner);
        owner.tutorialText.setVisibility(View.GONE);

        owner.mainImage.setVisibility(View.VISIBLE);
        // For a video the bitmap is null, so the image view becomes visible but shows nothing.
        owner.mainImage.setImageBitmap(instaImageBitmap);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return this.downloadMedia(urls);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        this.showBitmap(result);
    }

    @Override
    protected void onPreExecute() {
        String text = "لطفا منتظر بمانید این انتظار بستگی مستقیم به سرعت اینترنت شما دارد";
        Toast showToast = Toast.makeText(owner.activity, text, Toast.LENGTH_LONG);
        showToast.show();
        owner.progressBar.setVisibility(View.VISIBLE);
    }

}
