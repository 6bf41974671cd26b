/*
 * Reuses UserFeed's screen for the follows list and adds a grid tap handler. ids holds each grid
 * position's user id from the "ids" extra. feed is an InstaFeed on a fresh InstaClient, which
 * reads the same stored token as the sign-in.
 */
package ir.zalritro.instaDL;

import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

import ir.zalritro.api.InstaClient;
import ir.zalritro.api.InstaFeed;

/**
 * The users the signed-in user follows; a tap shows that user's posts.
 */
public class Followers extends UserFeed {
    ArrayList<String> ids;
    InstaFeed feed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ids = getIntent().getStringArrayListExtra("ids");
        feed = new InstaFeed(this, new InstaClient(this));
        ((GridView) findViewById(R.id.listView)).setOnItemClickListener(new FollowersItemClickListener(this));
    }
}
