/*
 * Backs a grid of images with captions. Two parallel lists give each cell's image URL and text,
 * rows are recycled through ViewHolder tags, and images load through this adapter's own
 * CachedImageLoader.
 */
package ir.zalritro.instaDL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> texts = new ArrayList<String>();
    private CachedImageLoader imageLoader;

    public FeedAdapter(Context context, ArrayList<String> urls, ArrayList<String> texts) {
        this.inflater = LayoutInflater.from(context);

        this.urls = urls;
        this.texts = texts;
        this.imageLoader = new CachedImageLoader(context);
    }

    @Override
    public int getCount() {
        // The count follows urls only, so texts must hold at least as many entries for getView to
        // find each caption.
        return this.urls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the position itself serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are kept in a ViewHolder, which saves findViewById calls on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.followers_row, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(texts.get(position));
        imageLoader.displayImage(holder.image, this.urls.get(position), null); // null for progressBar

        return convertView;
    }

}
