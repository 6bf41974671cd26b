/*
 * Ends the introduction: opens the URL2 activity and stores firstRun as false in the default
 * shared preferences.
 */
package ir.zalritro.ActionBar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import ir.zalritro.instaDL.URL2;

class FirstRunClickListener implements View.OnClickListener {
    final LaunchPagerAdapter launchPagerAdapter;

    FirstRunClickListener(LaunchPagerAdapter pagerAdapter){
        launchPagerAdapter = pagerAdapter;
    }
	public void onClick(View v) {
		launchPagerAdapter.context.startActivity(new Intent(launchPagerAdapter.context, URL2.class));

		SharedPreferences.Editor editor = launchPagerAdapter.preferences.edit();
		editor.putBoolean("firstRun", false);
		// commit writes synchronously, so the flag is saved before onClick returns.
		editor.commit();
	}
}
