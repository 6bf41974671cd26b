/*
 * Caches a grid row's image and text views for FeedAdapter recycling.
 */
package ir.zalritro.instaDL;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView text;
}
