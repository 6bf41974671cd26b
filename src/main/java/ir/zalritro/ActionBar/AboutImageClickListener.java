/*
 * Tap handler that opens the Help screen's linkUrl in whichever app views that URI.
 */
package ir.zalritro.ActionBar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutImageClickListener implements View.OnClickListener {
    final Help helpActivity;

    AboutImageClickListener(Help help) {
        helpActivity = help;
    }

    @Override
    public void onClick(View v) {
        // linkUrl is read at tap time, so the link in the field at that moment is the one opened.
        helpActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpActivity.linkUrl)));
    }
}
