/*
 * Hosts the intro ViewPager and gives it a LaunchPagerAdapter bound to this activity, which
 * supplies the pages and their buttons.
 */
package ir.zalritro.instaDL;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import ir.zalritro.ActionBar.LaunchPagerAdapter;

/**
 * The first-run intro: the pages of LaunchPagerAdapter.
 */
public class LunchViewPager extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lunch_pager);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new LaunchPagerAdapter(this));
    }
}
