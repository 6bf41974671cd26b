/*
 * Robolectric tests for the Help screen and its about ad, the one-time intro pager reached from
 * URL2, and the newsletter signup with its email check and request. A local TestServer stands in
 * where a real HTTP answer is needed.
 */
package ir.zalritro.ActionBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ir.zalritro.TestServer;
import ir.zalritro.instaDL.LunchViewPager;
import ir.zalritro.instaDL.R;
import ir.zalritro.instaDL.URL2;

@RunWith(RobolectricTestRunner.class)
public class IntroHelpTest {

    @Test
    public void helpShowsItsTextAndTheAboutAdOpensItsLink() {
        Help help = Robolectric.setupActivity(Help.class);
        assertTrue(((TextView) help.findViewById(R.id.helpContent)).getText().toString().contains("Instadownload"));
        // onPostExecute is called directly with ad XML, so no network load runs, and the about
        // image gets this link.
        new AboutLoadTask(help).onPostExecute("<ads><main><img>http://downloads.example/about.png</img>"
                + "<link>http://about.example/x</link></main></ads>");
        help.findViewById(R.id.aboutAD).performClick();
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://about.example/x", opened.getDataString());
    }

    /**
     * A first URL2 start has to open the intro; the intro is built from that same Intent and moved
     * to its last page, index 3 of 4.
     */
    private ViewPager lastIntroPage() {
        URL2 url2 = Robolectric.setupActivity(URL2.class);
        Intent intro = shadowOf(url2).getNextStartedActivity();
        assertEquals(LunchViewPager.class.getName(), intro.getComponent().getClassName());
        // setup drives the activity through create, start and resume.
        LunchViewPager pager = Robolectric.buildActivity(LunchViewPager.class, intro).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(4, viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(3);
        return viewPager;
    }

    @Test
    public void introRunsOnceAndFinishLeadsToTheDownloadScreen() {
        ViewPager viewPager = lastIntroPage();
        // Finish on the last page is expected to open URL2.
        viewPager.findViewById(R.id.finishbtn).performClick();
        Intent next = shadowOf((LunchViewPager) viewPager.getContext()).getNextStartedActivity();
        assertEquals(URL2.class.getName(), next.getComponent().getClassName());
        // firstRun is stored as false in the default preferences, so a second URL2 start opens
        // nothing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(viewPager.getContext()).getBoolean("firstRun", true));
        assertNull(shadowOf(Robolectric.setupActivity(URL2.class)).getNextStartedActivity());
    }

    @Test
    public void newsletterRefusesABadAddressAndSendsAGoodOne() throws Exception {
        ViewPager viewPager = lastIntroPage();
        viewPager.findViewById(R.id.registerbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.emailtext);
        // An invalid address gets a toast and leaves the entry dialog open.
        email.setText("not-an-address");
        dialog.findViewById(R.id.emailbtn).performClick();
        assertEquals("آدرس وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid address closes the entry dialog and shows the progress dialog the task created.
        email.setText("reader@mail.example");
        dialog.findViewById(R.id.emailbtn).performClick();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The task runs on a pool thread, and waitFor idles the main looper until onPostExecute
        // has dismissed the progress dialog.
        TestServer.waitFor(() -> !progress.isShowing());
        // The request to NEWSLETTER_URL gets no JSON answer here, so the failure text with no
        // message is expected.
        assertEquals("عضویت در خبرنامه انجام نشد", ShadowToast.getTextOfLatestToast());

        // fetchJson itself is then checked against a local server.
        TestServer server = new TestServer();
        server.answer("/newsletter", "{\"success\":1}");
        LaunchPagerAdapter adapter = (LaunchPagerAdapter) viewPager.getAdapter();
        JSONObject answer = adapter.jsonFetcher.fetchJson(server.url("/newsletter"),
                Collections.singletonList(new BasicNameValuePair("email", "reader@mail.example")));
        // The posted form encodes @ as %40.
        assertEquals("email=reader%40mail.example", server.lastBody);
        // An unknown path gets an empty 404 body, which is no JSON object, so null.
        assertNull(adapter.jsonFetcher.fetchJson(server.url("/absent"), null));
        server.stop();

        // onPostExecute is called directly; it dismisses adapter.progressDialog, which the earlier
        // run left set.
        new NewsletterSubscribeTask(adapter).onPostExecute(answer);
        assertFalse(adapter.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ممنون"));
        // A refusal with a message appends that message after a newline.
        new NewsletterSubscribeTask(adapter).onPostExecute(new JSONObject("{\"success\":0,\"message\":\"already subscribed\"}"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\nalready subscribed"));
    }

    @Test
    public void isValidEmailAcceptsOnlyAddresses() {
        assertTrue(LaunchPagerAdapter.isValidEmail("reader@mail.example"));
        // Empty and null strings, an address with no domain and one with no @ are all rejected.
        assertFalse(LaunchPagerAdapter.isValidEmail(""));
        assertFalse(LaunchPagerAdapter.isValidEmail(null));
        assertFalse(LaunchPagerAdapter.isValidEmail("reader@"));
        assertFalse(LaunchPagerAdapter.isValidEmail("mail.example"));
    }
}
