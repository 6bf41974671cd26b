/*
 * Counts downloads in the private "apprater" preferences and asks for a store rating once the
 * count reaches DOWNLOADS_UNTIL_PROMPT. The three dialog buttons share one listener that tells
 * them apart by which. Choosing to rate changes no stored value, so the prompt comes again on the
 * next call; "later" resets the count, and "never" stops all counting for good.
 */
package ir.zalritro.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating in the app store once enough downloads are done.
 */
public class AppRater {
    static final String STORE_URL = "http://cafebazaar.ir/app/?id=ir.zalritro.instaDL";
    static final int DOWNLOADS_UNTIL_PROMPT = 3;

    /**
     * Counts a download; from the third on, unless declined for good, shows the rate prompt.
     */
    public static void checkAndPrompt(final Activity owner) {
        final SharedPreferences preferences = owner.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Nothing here clears "never", so once set this method always returns at once.
        if (preferences.getBoolean("never", false)) {
            return;
        }
        // The count is saved before the threshold check: calls one and two only count, and the
        // third gives 2 + 1 = 3, which is not below 3, so the dialog shows.
        int downloads = preferences.getInt("downloads", 0) + 1;
        preferences.edit().putInt("downloads", downloads).commit();
        if (downloads < DOWNLOADS_UNTIL_PROMPT) {
            return;
        }
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // Back to 0, so the prompt returns after three more calls.
                    preferences.edit().putInt("downloads", 0).commit();
                } else {
                    // The negative button lands here and sets the permanent flag.
                    preferences.edit().putBoolean("never", true).commit();
                }
            }
        };
        new AlertDialog.Builder(owner)
                .setMessage("اگر از اینستادانلود راضی هستید لطفا به آن امتیاز دهید")
                .setPositiveButton("امتیاز می‌دهم", choice)
                .setNeutralButton("بعدا", choice)
                .setNegativeButton("هرگز", choice)
                .show();
    }
}
