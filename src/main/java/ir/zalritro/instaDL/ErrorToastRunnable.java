/*
 * Shows a short error toast through the task's activity; ImageLinkTask posts it with runOnUiThread
 * after a non-IO failure in its background fetch.
 */
package ir.zalritro.instaDL;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {

    final ImageLinkTask task;

    ErrorToastRunnable(ImageLinkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(), "خطایی رخ داده است لطفا لینک را بررسی و مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
    }
}
