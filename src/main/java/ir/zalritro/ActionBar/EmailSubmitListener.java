/*
 * Checks the address typed into the adapter's email field. A valid address starts a
 * NewsletterSubscribeTask with it and closes the dialog; an invalid one shows a short toast and
 * leaves the dialog open for correction.
 */
package ir.zalritro.ActionBar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class EmailSubmitListener implements View.OnClickListener {
    final EmailDialogListener parentListener;
	private final Dialog dialog;

	EmailSubmitListener(EmailDialogListener listener,
                               Dialog dialog) {
        parentListener = listener;
		this.dialog = dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (LaunchPagerAdapter.isValidEmail(parentListener.pagerAdapter.emailField.getText().toString())) {
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
			// executor is requested explicitly; older versions use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Log.i("NEW", String.valueOf(Build.BRAND));
				NewsletterSubscribeTask asyncTask = new NewsletterSubscribeTask(parentListener.pagerAdapter);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,parentListener.pagerAdapter.emailField.getText().toString());
				dialog.dismiss();
            }
            else {
				Log.i("OLD", String.valueOf(Build.BRAND));
				NewsletterSubscribeTask asyncTask = new NewsletterSubscribeTask(parentListener.pagerAdapter);
                asyncTask.execute(parentListener.pagerAdapter.emailField.getText().toString());
				dialog.dismiss();
            }
		} else {
			Toast.makeText(parentListener.pagerAdapter.context, "آدرس وارد شده معتبر نیست", Toast.LENGTH_SHORT).show();

		}

	}
}
