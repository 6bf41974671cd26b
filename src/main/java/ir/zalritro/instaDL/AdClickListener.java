/*
 * Tap handler that sends the URL2 screen's current ad link to any app that can view it.
 */
package ir.zalritro.instaDL;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {
    final URL2 owner;

    AdClickListener(URL2 owner) {
        this.owner = owner;
    }

    // Opens the ad's link, which showAd keeps in adLink
    @Override
    public void onClick(View view) {
        // adLink is read anew on each tap.
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.adLink)));
    }
}
