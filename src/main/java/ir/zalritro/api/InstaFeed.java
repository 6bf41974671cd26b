/*
 * Calls Instagram's user API with the stored access token on a background task and turns the JSON
 * answer into string lists sent as Intent extras. loadFeed and findVideo differ only in the path
 * and in which show method handles the answer. Both show methods go through data, which toasts and
 * returns null on failure, so no screen opens then. Follows go to Followers as parallel lists of
 * ids, picture URLs and names. Posts go to UserFeed as image URLs and captions, index for index.
 */
package ir.zalritro.api;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ir.zalritro.instaDL.Followers;
import ir.zalritro.instaDL.UserFeed;
import ir.zalritro.network.JsonFetcher;

/**
 * Reads the signed-in user's follows and a user's recent posts from Instagram's API and opens
 * the screens that show them.
 */
public class InstaFeed {
    static final String USERS_URL = "http://api.instagram.com/v1/users/";

    private final Activity activity;
    private final InstaClient client;
    /**
     * One fetcher serves every request of this object; fetchJson builds its own HTTP client per
     * call.
     */
    private final JsonFetcher fetcher = new JsonFetcher();

    public InstaFeed(Activity activity, InstaClient client) {
        this.activity = activity;
        this.client = client;
    }

    public void loadFeed() {
        // The answer is handled by showFollows.
        request("self/follows", true);
    }

    /**
     * Opens UserFeed on the user's recent posts.
     */
    public void findVideo(String userId) {
        request(userId + "/media/recent", false);
    }

    private void request(String path, final boolean follows) {
        // The token is read when the request is made; if none is stored, string concatenation puts
        // the text "null" in the query.
        final String url = USERS_URL + path + "?access_token=" + client.getAccessToken();
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                // A null field list makes fetchJson send a GET.
                return fetcher.fetchJson(url, null);
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                // onPostExecute runs on the main thread, so the show methods can toast and start
                // activities there.
                if (follows) {
                    showFollows(answer);
                } else {
                    showPosts(answer);
                }
            }
        };
        // From Honeycomb on, plain execute runs tasks one after another, so the thread pool is
        // named to let this request run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void showFollows(JSONObject answer) {
        JSONArray users = data(answer);
        if (users == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> pictures = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        // The three lists grow together, so position i in each describes the same user.
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            ids.add(user.optString("id"));
            pictures.add(user.optString("profile_picture"));
            names.add(user.optString("username"));
        }
        // "ids" is the key Followers reads; "fURL" and "fTexts" are the same keys showPosts fills
        // for UserFeed.
        activity.startActivity(new Intent(activity, Followers.class).putStringArrayListExtra("ids", ids)
                .putStringArrayListExtra("fURL", pictures).putStringArrayListExtra("fTexts", names));
    }

    public void showPosts(JSONObject answer) {
        JSONArray posts = data(answer);
        if (posts == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> captions = new ArrayList<String>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            // Each post supplies the url of its standard_resolution image.
            images.add(post.optJSONObject("images").optJSONObject("standard_resolution").optString("url"));
            JSONObject caption = post.optJSONObject("caption");
            // A post without a caption object gets "" so captions stays the same length as images.
            captions.add(caption == null ? "" : caption.optString("text"));
        }
        activity.startActivity(new Intent(activity, UserFeed.class).putStringArrayListExtra("fURL", images)
                .putStringArrayListExtra("fTexts", captions));
    }

    /**
     * The answer's data array, or null after a toast when the request failed.
     */
    private JSONArray data(JSONObject answer) {
        // A null answer means the fetch itself failed; an answer without a data array is handled
        // the same way.
        JSONArray data = answer == null ? null : answer.optJSONArray("data");
        if (data == null) {
            // The API's meta.error_message is shown when meta is present, otherwise a generic
            // text.
            JSONObject meta = answer == null ? null : answer.optJSONObject("meta");
            Toast.makeText(activity, meta == null ? "ارتباط با اینستاگرام برقرار نشد"
                    : meta.optString("error_message"), Toast.LENGTH_SHORT).show();
        }
        return data;
    }
}
