/*
 * Blocking HTTP helper, so its callers run it in background tasks; it picks POST or GET from the
 * field list and parses the whole body as one JSON object.
 */
package ir.zalritro.network;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.List;

/**
 * Requests a URL and reads its answer as JSON.
 */
public class JsonFetcher {

    /**
     * POSTs the form fields to url when there are any, else GETs it. Returns the answer's JSON
     * object, or null when the request or the JSON fails.
     */
    public JSONObject fetchJson(String url, List<NameValuePair> fields) {
        try {
            HttpUriRequest request;
            // An empty list counts as no fields, so it also sends a GET.
            if (fields != null && !fields.isEmpty()) {
                HttpPost post = new HttpPost(url);
                // Fields are sent form-encoded in UTF-8, so for example an @ in a value goes out
                // as %40.
                post.setEntity(new UrlEncodedFormEntity(fields, HTTP.UTF_8));
                request = post;
            } else {
                request = new HttpGet(url);
            }
            // A new client is created on every call.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The status code is not looked at; a body that is not a JSON object, such as the
            // empty body of a 404, throws and ends as null.
            return new JSONObject(EntityUtils.toString(httpClient.execute(request).getEntity(), HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
