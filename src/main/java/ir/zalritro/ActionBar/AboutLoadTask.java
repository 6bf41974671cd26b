/*
 * Fetches an XML document over HTTP on a background thread and stores the raw text on the Help
 * activity. Then, on the UI thread, it parses the text and passes the img and link values of the
 * last main element to Help.setAboutContent.
 */
package ir.zalritro.ActionBar;

import android.os.AsyncTask;

import ir.zalritro.api.XmlParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class AboutLoadTask extends AsyncTask<Void, Void, String> {
	final Help helpActivity;
	String imageUrl, linkUrl;

	AboutLoadTask(Help help){
		helpActivity = help;
	}
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(
					"http://downloads.example/adabout.xml"));
			HttpEntity entity = response.getEntity();
			// The text is written straight into Help.aboutText; on an exception the field keeps
			// its earlier value, and that value is what this method returns.
			helpActivity.aboutText = EntityUtils.toString(entity, HTTP.UTF_8);
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return helpActivity.aboutText;
	}

	protected void onPostExecute(String result) {
		if (result != null) {
			System.out.println(result);
			XmlParser parser = new XmlParser();
			Document doc = parser.parse(result);

			NodeList nl = doc.getElementsByTagName("main");
			// Each pass overwrites both URLs, so only the last main element counts; if there is
			// none, null values are passed on.
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				imageUrl = parser.getElementValue(e, "img");
				linkUrl = parser.getElementValue(e, "link");
			}
			helpActivity.setAboutContent(imageUrl, linkUrl);

		}
	}
}
