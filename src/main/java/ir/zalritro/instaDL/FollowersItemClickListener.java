/*
 * Shows the tapped follower's id in a toast, then passes that id to findVideo on the Followers
 * screen's feed; ids must be indexed the same way as the list positions.
 */
package ir.zalritro.instaDL;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FollowersItemClickListener implements AdapterView.OnItemClickListener {
    final Followers followers;

    FollowersItemClickListener(Followers followers) {
        this.followers = followers;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {

        Toast.makeText(followers.getApplicationContext(), this.followers.ids.get(position), Toast.LENGTH_SHORT).show();
        followers.feed.findVideo(this.followers.ids.get(position));

    }

}
