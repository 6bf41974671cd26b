/*
 * Launcher activity that wires the sign-in and open-by-link buttons to their listeners. One
 * InstaClient is shared by the auth callback and the InstaFeed, so a token saved by sign-in is the
 * one the feed's requests use. The callback is set before any button can start a login.
 */
package ir.zalritro.instaDL;

import android.app.Activity;
import android.os.Bundle;

import ir.zalritro.api.InstaClient;
import ir.zalritro.api.InstaFeed;

/**
 * The launcher: sign in to Instagram and list the follows, or download a post by its link.
 */
public class LoginPage extends Activity {
    InstaClient instaClient;
    InstaFeed instaFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        instaClient = new InstaClient(this);
        instaClient.setAuthCallback(new LoginToastListener(this));
        instaFeed = new InstaFeed(this, instaClient);

        findViewById(R.id.loginbtn).setOnClickListener(new LoginButtonListener(this));
        findViewById(R.id.urlbtn).setOnClickListener(new OpenUrlClickListener(this));
    }
}
