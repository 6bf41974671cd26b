/*
 * Downloads a fixed XML feed on a background thread and turns it into an ad shown by URL2.
 * doInBackground fetches the text and also stores it in the owner's adXml field. onPostExecute
 * then parses it on the UI thread and passes the six extracted values to the owner's showAd.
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

class AdLoadTask extends AsyncTask<Void, Void, String> {
    final URL2 owner;
    String adTitle;
    String adDesc;
    String adViewer;
    String adContact;
    String adImg;
    String adLink;

    AdLoadTask(URL2 url2) {
        owner = url2;
    }

    /**
     * Returns the owner's adXml rather than a local, so if the request throws, the result is
     * whatever adXml held before (null on a fresh activity) and parseAd then does nothing.
     */
    protected String fetchXml(Void... params) {
        final String adUrl = "http://instadownload.example/ad.xml";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(adUrl);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            owner.adXml = EntityUtils.toString(httpEntity, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return owner.adXml;
    }

    /**
     * Called from onPostExecute, so it runs on the UI thread and may update the owner's views
     * through showAd.
     */
    protected void parseAd(String xml) {
        if (xml != null) {
            System.out.println(xml);
            String titleTag = "title";
            String descTag = "desc";
            String viewerTag = "viewer";
            String contactTag = "contact";
            String imgTag = "img";
            String linkTag = "link";
            // proccess XML

            XmlParser parser = new XmlParser();
            Document doc = parser.parse(xml);
            NodeList nl = doc.getElementsByTagName("main");

            // Each "main" element overwrites the fields, so with several elements only the last
            // one's values reach showAd; with none, the fields keep their previous values (null at
            // first) and showAd still runs.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                adTitle = parser.getElementValue(e, titleTag);
                adDesc = parser.getElementValue(e, descTag);
                adViewer = parser.getElementValue(e, viewerTag);
                adContact = parser.getElementValue(e, contactTag);
                adImg = parser.getElementValue(e, imgTag);
                adLink = parser.getElementValue(e, linkTag);

            }
            owner.showAd(adTitle, adDesc, adViewer, adContact, adImg, adLink);

        }
    }

    @Override
    protected String doInBackground(Void... params) {

        return this.fetchXml(params);
    }

    @Override
    protected void onPostExecute(String xml) {
        this.parseAd(xml);


    }


}
