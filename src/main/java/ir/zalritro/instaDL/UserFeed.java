/*
 * Shows a grid of images with captions. The starting intent supplies parallel URL and caption
 * lists under "fURL" and "fTexts", which go straight into a FeedAdapter.
 */
package ir.zalritro.instaDL;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

public class UserFeed extends Activity {

    private GridView gridView;
    private FeedAdapter feedAdapter;
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> texts = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_info);

        this.gridView = (GridView) this.findViewById(R.id.listView);
        // Both extras must be present; the fields' initial empty lists are replaced by whatever
        // the intent holds.
        this.urls = this.getIntent().getStringArrayListExtra("fURL");
        this.texts = this.getIntent().getStringArrayListExtra("fTexts");
        setupGrid();
    }

    private void setupGrid() {
        feedAdapter = new FeedAdapter(getApplicationContext(), urls, texts);
        gridView.setAdapter(feedAdapter);

    }


}
