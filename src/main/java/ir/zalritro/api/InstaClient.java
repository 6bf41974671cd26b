/*
 * Signs in to Instagram with the token-in-redirect flow. startLogin shows the authorize page in a
 * WebView dialog and watches each navigation for REDIRECT_URI. It saves the token found in that
 * URL into the private "instagram" preferences and reports through the AuthCallback. isLoggedIn
 * and getAccessToken only read that stored value, and setAuthCallback has to come before
 * startLogin because the redirect handler calls the callback unconditionally.
 */
package ir.zalritro.api;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Signs in to Instagram through its sign-in page in a WebView and keeps the access token.
 */
public class InstaClient {
    static final String REDIRECT_URI = "http://instadownload.example/auth";
    static final String AUTH_URL = "http://api.instagram.com/oauth/authorize/?client_id=instadl&redirect_uri="
            + REDIRECT_URI + "&response_type=token";
    private static final String TOKEN_MARK = "#access_token=";

    private final Context context;
    private final SharedPreferences preferences;
    private AuthCallback authCallback;

    public InstaClient(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("instagram", Context.MODE_PRIVATE);
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    public boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }

    /**
     * Shows the sign-in page; its redirect to REDIRECT_URI carries the token, or an error.
     */
    public void startLogin() {
        final Dialog dialog = new Dialog(context);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages other than the redirect load in the WebView as usual.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                dialog.dismiss();
                // Example: a redirect ending in "#access_token=abc" stores "abc"; everything after
                // the mark is kept as the token.
                if (url.contains(TOKEN_MARK)) {
                    preferences.edit().putString("access_token",
                            url.substring(url.indexOf(TOKEN_MARK) + TOKEN_MARK.length())).commit();
                    authCallback.onSuccess();
                } else {
                    // Without a token the error text comes from the query string, and
                    // getQueryParameter gives null when the redirect has no error_description.
                    authCallback.onError(Uri.parse(url).getQueryParameter("error_description"));
                }
                // Returning true stops the WebView from loading the redirect URL itself.
                return true;
            }
        });
        webView.loadUrl(AUTH_URL);
        dialog.setContentView(webView);
        dialog.show();
    }
}
