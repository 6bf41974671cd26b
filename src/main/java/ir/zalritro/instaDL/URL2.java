/*
 * Main download screen. It holds the URL field, fields that its background tasks read and write,
 * and the ad area. onCreate may first launch the intro, then binds views, creates the image loader
 * and starts the ad task before wiring the buttons. The download button goes through
 * DownloadClickListener2 and validateUrl, while the folder, share, help and app-launch icons are
 * handled by this activity's own onClick.
 */
package ir.zalritro.instaDL;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.zalritro.ActionBar.Help;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class URL2 extends Activity implements View.OnClickListener {


    Activity activity;
    EditText urlInput;
    Button downloadButton;
    ImageView instaImage;
    ProgressBar progressBar;
    String pageResult, mediaUrl, mediaLink;
    boolean videoFound;
    String adLink;
    /**
     * Written by AdLoadTask.fetchXml and returned from there, so it keeps the last ad XML that was
     * fetched successfully.
     */
    String adXml;
    TextView tutorialText;
    private ImageView adImage;
    private CachedImageLoader imageLoader;
    private ImageView openFolderButton, shareButton, helpButton, instaLaunchButton;

    private SharedPreferences preferences;

    // The intro is shown until the "firstRun" preference is cleared
    private boolean isFirstRun() {
        // With no stored value the default true applies, so a fresh install counts as a first run.
        return preferences.getBoolean("firstRun", true);
    }

    public void showAd(String adTitle, String adDesc, String adViewer, String adContact, String adImg,
                       final String adLink) {
        this.adLink = adLink;
        // A null argument appears here as the text "null"; this relies on tutorialText, adImage
        // and imageLoader being set, which onCreate does before the ad task can finish.
        tutorialText.setText("***" + adTitle + "***\n" + adDesc + "\n" + adViewer + "\n\n" +
                adContact + "\n\n" +
                "**********راهنمای استفاده از برنامه**********\n" +
                "لطفا بر روی علامت راهنما در منوی بالا کلیک کنید");
        imageLoader.displayImage(adImage, adImg, null);
        adImage.setOnClickListener(new AdClickListener(this));
    }

    public boolean validateUrl() {
        boolean result = false;
        String instaUrl = urlInput.getText().toString();
        if (instaUrl.contains("instagram") && (instaUrl.startsWith("http://") || instaUrl.startsWith("https://")) && instaUrl.length() != 0)
            result = true;

        if (!instaUrl.startsWith("http://") && !instaUrl.startsWith("https://") && instaUrl.contains("instagram.com/")) {
            urlInput.setText("http://" + instaUrl);
        }
        return result;
    }

    public boolean findVideo(String aPath) {
        videoFound = false;
        // Plain substring test: the text must contain og:video" content=" with those exact quotes;
        // the answer is also kept in videoFound.
        if (aPath.contains("og:video\" content=\"")) {
            videoFound = true;
        } else {
            videoFound = false;
        }
        return videoFound;
    }

    /**
     * Binds the ad views before starting the task, because AdLoadTask later writes into them
     * through showAd.
     */
    public void loadAd() {
        tutorialText = (TextView) findViewById(R.id.toturialText);
        adImage = (ImageView) findViewById(R.id.adverImage);
        Typeface tutorialFont = Typeface.createFromAsset(getAssets(), "fonts/info[at]instadl[dot]example.ttf");
        tutorialText.setTypeface(tutorialFont);

        // On Honeycomb and later the task runs on the shared thread pool in parallel with other
        // tasks; older devices use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.i("NEW", String.valueOf(Build.BRAND));
            new AdLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Log.i("OLD", String.valueOf(Build.BRAND));
            new AdLoadTask(this).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish so it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The intro starts on top, but this method does not return here, so the main layout is
        // still built underneath.
        if (isFirstRun()) {
            startActivity(new Intent(this, LunchViewPager.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        setContentView(R.layout.activity_url);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity = this;
        urlInput = (EditText) findViewById(R.id.getText);
        Typeface urlFont = Typeface.createFromAsset(getAssets(), "fonts/info[at]instadl[dot]example.ttf");
        urlInput.setTypeface(urlFont);
        urlInput.setHintTextColor(Color.parseColor("#000000"));

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Must be created before loadAd, because the ad task's showAd uses it.
        imageLoader = new CachedImageLoader(this);

        loadAd();


        downloadButton = (Button) findViewById(R.id.dlbtn);
        instaImage = (ImageView) findViewById(R.id.instaImage);
        helpButton = (ImageView) findViewById(R.id.help);
        openFolderButton = (ImageView) findViewById(R.id.openFolder);
        shareButton = (ImageView) findViewById(R.id.share);
        instaLaunchButton = (ImageView) findViewById(R.id.instaLunch);

        openFolderButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        instaLaunchButton.setOnClickListener(this);

        downloadButton.setOnClickListener(new DownloadClickListener2(this));



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.instaLunch:
                PackageManager manager = getPackageManager();
                try {
                    // Any exception from looking up or starting the launch intent is reported with
                    // the not-installed toast.
                    Intent i = manager.getLaunchIntentForPackage("com.instagram.android");

                    startActivity(i);

                } catch (Exception e) {
                    Toast install = Toast.makeText(getApplicationContext(), "اینستاگرام نصب نشده است", Toast.LENGTH_SHORT);
                    install.show();
                }
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "با اینستادانلود میتونی عکسها و فیلمهای اینستاگرام رو رایگان دانلود کنی" + "http://cafebazaar.ir/app/?id=ir.zalritro.instaDL");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "دیگران را هم آگاه کنید"));
                overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
                break;
            case R.id.openFolder:
                // Asks a chooser for image content, passing the Instadownload folder under
                // external storage as the data URI.
                Intent openDirIntent = new Intent(Intent.ACTION_GET_CONTENT);

                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Instadownload";
                openDirIntent.setDataAndType(Uri.parse(path), "image/*");
                startActivity(Intent.createChooser(openDirIntent, "پوشه اینستادانلود"));

                break;
            case R.id.help:
                startActivity(new Intent(getApplicationContext(), Help.class));
                overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
                break;


        }
    }


}
