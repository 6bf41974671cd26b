/*
 * Follows the same fetch-then-parse flow as the ad loader, but for DL. The background step
 * downloads a fixed XML document into the owner's addlXml. onPostExecute extracts an image and a
 * link and passes them to setupPreview.
 */
package ir.zalritro.instaDL;

import android.os.AsyncTask;

import ir.zalritro.api.XmlParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class AddlLoadTask extends AsyncTask<Void, Void, String> {
    final DL owner;
    String imageUrl;
    String linkUrl;

    AddlLoadTask(DL pActivity) {
        owner = pActivity;
    }

    /**
     * Returns owner.addlXml, so a failed request yields its prior value; if it was never set, that
     * is null and parseAddl skips everything.
     */
    protected String fetchXml(Void... params) {
        final String addlUrl = "http://instadownload.example/addl.xml";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(addlUrl);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            owner.addlXml = EntityUtils.toString(httpEntity, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return owner.addlXml;
    }

    /**
     * Called from onPostExecute, so the owner's views can be touched here.
     */
    protected void parseAddl(String xml) {
        if (xml != null) {
            System.out.println(xml);
            String imgTag = "img";
            String linkTag = "link";
            // proccess XML

            XmlParser parser = new XmlParser();
            Document doc = parser.parse(xml);
            NodeList nl = doc.getElementsByTagName("main");
            // Later "main" elements overwrite earlier ones; with no "main" element, setupPreview
            // still runs with the fields' current values.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                imageUrl = parser.getElementValue(e, imgTag);
                linkUrl = parser.getElementValue(e, linkTag);
            }
            owner.setupPreview(imageUrl, linkUrl);

        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchXml(params);

    }

    @Override
    protected void onPostExecute(String xml) {
        parseAddl(xml);


    }


}
