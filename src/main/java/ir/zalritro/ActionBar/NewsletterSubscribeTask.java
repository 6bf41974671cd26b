/*
 * Submits one email address to the newsletter endpoint in the background and reports the outcome.
 * onPreExecute puts a new progress dialog into the adapter's shared progressDialog field.
 * doInBackground posts the address through the adapter's jsonFetcher. onPostExecute dismisses that
 * same dialog and toasts success or failure.
 */
package ir.zalritro.ActionBar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the address given to the newsletter server and toasts its answer.
 */
class NewsletterSubscribeTask extends AsyncTask<String, Void, JSONObject> {
	static final String NEWSLETTER_URL = "http://instadownload.example/newsletter";
	final LaunchPagerAdapter pagerAdapter;

	NewsletterSubscribeTask(LaunchPagerAdapter adapter) {
		pagerAdapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		pagerAdapter.progressDialog = new ProgressDialog(pagerAdapter.context);
		pagerAdapter.progressDialog.setMessage("لطفا منتظر بمانید");
		pagerAdapter.progressDialog.show();
	}

	@Override
	protected JSONObject doInBackground(String... email) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		// Only the first argument is sent, so execute must be given at least one string.
		fields.add(new BasicNameValuePair("email", email[0]));
		return pagerAdapter.jsonFetcher.fetchJson(NEWSLETTER_URL, fields);
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		pagerAdapter.progressDialog.dismiss();
		String text;
		// A null answer, a missing success key or any value other than 1 all count as failure; for
		// example {"success":0,"message":"m"} toasts the failure text, a newline and m.
		if (answer != null && answer.optInt("success") == 1) {
			text = "عضویت شما در خبرنامه انجام شد، ممنون";
		} else {
			text = "عضویت در خبرنامه انجام نشد";
			if (answer != null && answer.has("message"))
				text += "\n" + answer.optString("message");
		}
		Toast.makeText(pagerAdapter.context, text, Toast.LENGTH_LONG).show();
	}
}
