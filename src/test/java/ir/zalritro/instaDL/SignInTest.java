/*
 * Checks the sign-in side: LoginPage's buttons, the OAuth WebView dialog whose client turns the
 * redirect into a stored token or an error toast, and the JSON handlers. Those handlers turn
 * follows and posts into parallel string lists, which are passed by intent to Followers and
 * UserFeed. The fetches made here fail, so each test waits for the failure toast and then feeds
 * canned JSON to the handlers directly.
 */
package ir.zalritro.instaDL;

import static ir.zalritro.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Two follows in the data-array shape that showFollows reads: id, username and profile_picture
     * per entry.
     */
    static final String FOLLOWS = "{\"data\":[{\"id\":\"101\",\"username\":\"one\",\"profile_picture\":\"http://p.example/1.png\"},"
            + "{\"id\":\"102\",\"username\":\"two\",\"profile_picture\":\"http://p.example/2.png\"}]}";

    @Test
    public void launcherOpensTheDownloadScreen() {
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        page.findViewById(R.id.urlbtn).performClick();
        assertEquals(URL2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInKeepsTheRedirectsTokenOrToastsItsError() {
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        assertFalse(page.instaClient.isLoggedIn());
        page.findViewById(R.id.loginbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the WebView as its first child.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://api.instagram.com/oauth/authorize/?client_id="));
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning false lets the WebView load Instagram's own login page; only the redirect
        // address is intercepted.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://api.instagram.com/accounts/login/"));
        // An error in the query string is toasted from error_description, decoded so that +
        // becomes a space, and no token is kept.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "http://instadownload.example/auth?error=access_denied&error_description=The+user+denied+your+request"));
        assertEquals("The user denied your request", ShadowToast.getTextOfLatestToast());
        assertFalse(page.instaClient.isLoggedIn());

        // The token is read from the URL fragment after #, as the implicit flow returns it; taking
        // it closes the dialog.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://instadownload.example/auth#access_token=t0k3n"));
        assertFalse(dialog.isShowing());
        assertEquals("t0k3n", page.instaClient.getAccessToken());
    }

    @Test
    public void followsAreListedOnceSignedIn() throws Exception {
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        // A token saved under access_token in the instagram preferences counts as signed in, so
        // the login button starts fetching follows; that fetch fails here and gives the failure
        // toast.
        page.getSharedPreferences("instagram", 0).edit().putString("access_token", "t0k3n").commit();
        page.findViewById(R.id.loginbtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ارتباط با اینستاگرام برقرار نشد", ShadowToast.getTextOfLatestToast());

        page.instaFeed.showFollows(new JSONObject(FOLLOWS));
        Intent followers = shadowOf(page).getNextStartedActivity();
        // ids and fTexts line up by index with the data array, one entry per follow.
        assertEquals(Arrays.asList("101", "102"), followers.getStringArrayListExtra("ids"));
        assertEquals(Arrays.asList("one", "two"), followers.getStringArrayListExtra("fTexts"));
        Followers screen = Robolectric.buildActivity(Followers.class, followers).setup().get();
        assertEquals(2, ((GridView) screen.findViewById(R.id.listView)).getAdapter().getCount());

        // A meta object without data is reported by toasting its error_message.
        page.instaFeed.showFollows(new JSONObject("{\"meta\":{\"error_message\":\"Missing access_token\"}}"));
        assertEquals("Missing access_token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedFollowerShowsTheirPosts() throws Exception {
        Intent intent = new Intent();
        // Followers takes three lists that must line up by index: ids, fURL pictures and fTexts
        // names.
        intent.putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("101", "102")));
        intent.putStringArrayListExtra("fURL", new ArrayList<>(Arrays.asList("http://p.example/1.png", "http://p.example/2.png")));
        intent.putStringArrayListExtra("fTexts", new ArrayList<>(Arrays.asList("one", "two")));
        Followers followers = Robolectric.buildActivity(Followers.class, intent).setup().get();
        GridView grid = followers.findViewById(R.id.listView);
        // Tapping position 1 toasts that follower's id and then fetches their posts, which fails
        // here.
        grid.performItemClick(null, 1, 1);
        assertEquals("102", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("ارتباط با اینستاگرام برقرار نشد"));

        // Each post's standard_resolution url goes to fURL and its caption text to fTexts; a null
        // caption becomes an empty string, which keeps the lists the same length.
        followers.feed.showPosts(new JSONObject("{\"data\":[{\"images\":{\"standard_resolution\":{\"url\":\"http://p.example/a.png\"}},"
                + "\"caption\":{\"text\":\"sea\"}},{\"images\":{\"standard_resolution\":{\"url\":\"http://p.example/b.png\"}},\"caption\":null}]}"));
        Intent posts = shadowOf(followers).getNextStartedActivity();
        assertEquals(UserFeed.class.getName(), posts.getComponent().getClassName());
        assertEquals(Arrays.asList("http://p.example/a.png", "http://p.example/b.png"), posts.getStringArrayListExtra("fURL"));
        assertEquals(Arrays.asList("sea", ""), posts.getStringArrayListExtra("fTexts"));
        UserFeed feed = Robolectric.buildActivity(UserFeed.class, posts).setup().get();
        assertEquals(2, ((GridView) feed.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
