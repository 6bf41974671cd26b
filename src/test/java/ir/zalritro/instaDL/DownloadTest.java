/*
 * Drives the link-to-file path end to end against a local test server. A post link typed into URL2
 * is fetched, its og:image or og:video meta tag becomes the extras of an intent for DL, and DL
 * downloads that media, shows it and writes it under Instadownload on external storage. Ads, the
 * XML parser, the rate prompt, the bar buttons and the image loader are checked on the same
 * activities. setUp registers the server's paths and starts URL2 before each test, and tearDown
 * stops the server.
 */
package ir.zalritro.instaDL;

import static ir.zalritro.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import ir.zalritro.ActionBar.Help;
import ir.zalritro.TestServer;
import ir.zalritro.api.XmlParser;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Ad XML in the shape parseAd and XmlParser read: title, desc, viewer and contact build the
     * tutorial text, and link is what a tap on the ad image opens.
     */
    static final String AD = "<ads><main><title>T</title><desc>D</desc><viewer>V</viewer><contact>C</contact>"
            + "<img>http://instadownload.example/ad.png</img><link>http://ad.example/go</link></main></ads>";
    TestServer server;
    URL2 url2;

    @Before
    public void setUp() throws Exception {
        // Every test gets a new server; answers maps a path to the raw bytes served there, and
        // answer registers a text body.
        server = new TestServer();
        server.answers.put("/photo.png", Files.readAllBytes(Path.of("stubs/instagram.com/media/photo.png")));
        server.answers.put("/clip.mp4", Files.readAllBytes(Path.of("stubs/instagram.com/media/clip.mp4")));
        // Three post pages: one with only og:image, one with og:image and og:video, and one with
        // neither. The video test shows that og:video is taken over og:image when both are
        // present.
        server.answer("/instagram/p/photo", "<meta property=\"og:image\" content=\"" + server.url("/photo.png") + "\" />");
        server.answer("/instagram/p/video", "<meta property=\"og:image\" content=\"" + server.url("/photo.png")
                + "\" />\n<meta property=\"og:video\" content=\"" + server.url("/clip.mp4") + "\" />");
        server.answer("/instagram/p/text", "<html>no media</html>");
        // Stored with commit before URL2 starts, so its onCreate already reads firstRun as false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstRun", false).commit();
        url2 = Robolectric.setupActivity(URL2.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the activity URL2 started after the click, or null when none was, which is how a
     * refused link or a failed fetch shows up; it blocks until the progress bar is GONE, so the
     * bar must be hidden on failure as well as on success.
     */
    private Intent download(String link) throws InterruptedException {
        ((EditText) url2.findViewById(R.id.getText)).setText(link);
        url2.findViewById(R.id.dlbtn).performClick();
        waitFor(() -> url2.progressBar.getVisibility() == View.GONE);
        return shadowOf(url2).getNextStartedActivity();
    }

    /**
     * Counts only files the app named instadl*; listFiles gives null when the folder is missing or
     * is a plain file, and that becomes an empty array so the lengths can be summed.
     */
    private File[] savedFiles(String ending) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Instadownload")
                .listFiles((dir, name) -> name.startsWith("instadl") && name.endsWith(ending));
        return files == null ? new File[0] : files;
    }

    /**
     * A DL screen already loaded with the test clip as a video, for tests that need a finished
     * download.
     */
    private DL downloadScreen() throws InterruptedException {
        DL dl = Robolectric.buildActivity(DL.class, new Intent().putExtra("imageVideo", "Video")
                .putExtra("imageURL", server.url("/clip.mp4"))).setup().get();
        waitFor(() -> dl.mainImage.getVisibility() == View.VISIBLE);
        return dl;
    }

    @Test
    public void adIsShownAndOpensItsLink() {
        new AdLoadTask(url2).parseAd(AD);
        // Title wrapped in three asterisks, then desc, viewer, a blank line and contact;
        // startsWith leaves room for more text after it.
        assertTrue(((TextView) url2.findViewById(R.id.toturialText)).getText().toString().startsWith("***T***\nD\nV\n\nC"));
        url2.findViewById(R.id.adverImage).performClick();
        Intent opened = shadowOf(url2).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ad.example/go", opened.getDataString());
    }

    @Test
    public void xmlParserReadsTagsAndGivesEmptyValuesForMissingOnes() {
        XmlParser parser = new XmlParser();
        Element main = (Element) parser.parse(AD).getElementsByTagName("main").item(0);
        assertEquals("V", parser.getElementValue(main, "viewer"));
        assertEquals("", parser.getElementValue(main, "absent"));
        // Non-XML input such as a 404 body yields a document with no main elements rather than an
        // exception, so callers simply see zero ads.
        assertEquals(0, parser.parse("not found").getElementsByTagName("main").getLength());
    }

    @Test
    public void photoIsDownloadedSavedAndShown() throws Exception {
        Intent dlIntent = download(server.url("/instagram/p/photo"));
        assertEquals(DL.class.getName(), dlIntent.getComponent().getClassName());
        assertEquals("Image", dlIntent.getStringExtra("imageVideo"));
        assertEquals(server.url("/photo.png"), dlIntent.getStringExtra("imageURL"));

        // The intent URL2 produced is passed on unchanged, so the extras checked above are exactly
        // what DL consumes.
        DL dl = Robolectric.buildActivity(DL.class, dlIntent).setup().get();
        waitFor(() -> dl.mainImage.getVisibility() == View.VISIBLE);
        assertNotNull(dl.bitmap);
        assertEquals(200, dl.bitmap.getWidth());
        // The image gets a .jpg name even though the served path ends in .png; a count of exactly
        // one means it was not written twice.
        assertEquals(1, savedFiles(".jpg").length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Instadownload"));
    }

    @Test
    public void videoIsDownloadedIntoTheFolder() throws Exception {
        Intent dlIntent = download(server.url("/instagram/p/video"));
        // The video toast comes from URL2 during the fetch, before DL is even built.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ویدیو"));
        assertEquals("Video", dlIntent.getStringExtra("imageVideo"));
        assertEquals(server.url("/clip.mp4"), dlIntent.getStringExtra("imageURL"));

        DL dl = Robolectric.buildActivity(DL.class, dlIntent).setup().get();
        waitFor(() -> dl.mainImage.getVisibility() == View.VISIBLE);
        File[] saved = savedFiles(".mp4");
        assertEquals(1, saved.length);
        // The saved name is the one DL keeps in videoFileName, and the file's bytes match the
        // served clip exactly.
        assertEquals(dl.videoFileName, saved[0].getName());
        assertArrayEquals(server.answers.get("/clip.mp4"), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void badLinksAreRefused() throws Exception {
        // A host that refuses the connection starts no activity.
        assertNull(download("http://127.0.0.1:1/instagram/p/x"));
        EditText input = url2.findViewById(R.id.getText);
        input.setText("https://instagram.com/p/x");
        assertTrue(url2.validateUrl());
        assertEquals("https://instagram.com/p/x", input.getText().toString());
        input.setText("instagram.com/p/x");
        url2.findViewById(R.id.dlbtn).performClick();
        assertEquals("آدرس نا معتبر", ShadowToast.getTextOfLatestToast());
        assertEquals("http://instagram.com/p/x", input.getText().toString());
        assertTrue(url2.validateUrl());

        // Only instagram.com hosts validate, and an empty field fails too.
        input.setText("http://example.com/p/x");
        assertFalse(url2.validateUrl());
        input.setText("");
        assertFalse(url2.validateUrl());

        // A page that loads but has neither meta tag also starts nothing and shows the generic
        // error toast.
        assertNull(download(server.url("/instagram/p/text")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطایی رخ داده است"));
    }

    @Test
    public void failedDownloadsAreNotReportedAsSaved() throws Exception {
        // A plain file takes the folder's name, so nothing can be written inside it; creating the
        // parent first lets createNewFile succeed.
        File folder = new File(Environment.getExternalStorageDirectory(), "Instadownload");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Three failures: an image path the server doesn't know, a good image that can't be
        // stored, and a video host that refuses the connection. Each must show the error toast and
        // leave mainImage GONE.
        for (String[] media : new String[][] {{"Image", server.url("/absent.png")}, {"Image", server.url("/photo.png")},
                {"Video", "http://127.0.0.1:1/clip.mp4"}}) {
            DL dl = Robolectric.buildActivity(DL.class, new Intent().putExtra("imageVideo", media[0])
                    .putExtra("imageURL", media[1])).setup().get();
            waitFor(() -> dl.progressBar.getVisibility() == View.GONE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطایی رخ داده است"));
            assertEquals(View.GONE, dl.mainImage.getVisibility());
        }
        assertEquals(0, savedFiles(".jpg").length + savedFiles(".mp4").length);
    }

    @Test
    public void downloadScreenShowsItsAdAndOpensItsLink() throws Exception {
        DL dl = downloadScreen();
        // parseAddl is called directly with the DL screen's ad, whose img points at the test photo
        // so the preview can load.
        new AddlLoadTask(dl).parseAddl("<ads><main><img>" + server.url("/photo.png") + "</img>"
                + "<link>http://ad.example/dl</link></main></ads>");
        dl.findViewById(R.id.previewImage).performClick();
        assertEquals("http://ad.example/dl", shadowOf(dl).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptComesOnTheThirdDownloadAndHeedsTheChoice() throws Exception {
        DL dl = downloadScreen();
        MediaDownloadTask task = new MediaDownloadTask(dl);
        // Counting the screen's own download as the first display, the prompt appears on the
        // second direct call, which is the third display in all.
        task.showBitmap(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        task.showBitmap(null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        // The positive button opens a link ending in the package id; idle runs the work that the
        // click posted to the main looper.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(dl).getNextStartedActivity().getDataString().endsWith("id=ir.zalritro.instaDL"));

        ShadowAlertDialog.reset();
        // Right after the positive choice, the prompt shows again on the very next call; the
        // neutral choice then waits through two quiet calls and prompts on the third.
        task.showBitmap(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        task.showBitmap(null);
        task.showBitmap(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        task.showBitmap(null);
        // The negative choice stops it: four more calls show nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        for (int i = 0; i < 4; i++) task.showBitmap(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void barOpensInstagramSharesTheFolderAndHelp() {
        // Without an Instagram package the button only shows a toast; once the package and a
        // launcher activity are registered, the button launches that package.
        url2.findViewById(R.id.instaLunch).performClick();
        assertEquals("اینستاگرام نصب نشده است", ShadowToast.getTextOfLatestToast());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(url2.getPackageManager()).installPackage(instagram);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        shadowOf(url2.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.instagram.android";
            activityInfo.name = "Main";
        }});
        url2.findViewById(R.id.instaLunch).performClick();
        assertEquals("com.instagram.android", shadowOf(url2).getNextStartedActivity().getComponent().getPackageName());

        url2.findViewById(R.id.share).performClick();
        // Share and the folder button both go through a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(url2).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ir.zalritro.instaDL"));

        url2.findViewById(R.id.openFolder).performClick();
        Intent folder = shadowOf(url2).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(folder.getDataString().endsWith("/Instadownload"));

        url2.findViewById(R.id.help).performClick();
        assertEquals(Help.class.getName(), shadowOf(url2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagesLoadWithAProgressBar() throws Exception {
        ImageView image = new ImageView(url2);
        ProgressBar progress = new ProgressBar(url2);
        progress.setVisibility(View.GONE);
        // displayImage makes the bar VISIBLE at once, though it was GONE, and sets it INVISIBLE,
        // not GONE, when done.
        new CachedImageLoader(url2).displayImage(image, server.url("/photo.png"), progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertNotNull(image.getDrawable());

        ImageView missing = new ImageView(url2);
        progress.setVisibility(View.VISIBLE);
        // A 404 also ends with the bar INVISIBLE, but no drawable is set.
        new CachedImageLoader(url2).displayImage(missing, server.url("/absent.png"), progress);
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertNull(missing.getDrawable());
    }
}
