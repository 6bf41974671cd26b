/*
 * On click, opens a dialog that asks for an email address and wires its submit button to
 * EmailSubmitListener.
 */
package ir.zalritro.ActionBar;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.zalritro.instaDL.R;

class EmailDialogListener implements View.OnClickListener {

    final LaunchPagerAdapter pagerAdapter;

    EmailDialogListener(LaunchPagerAdapter launchPagerAdapter){
        pagerAdapter = launchPagerAdapter;
    }

	public void onClick(View v) {
		final Dialog dialog = new Dialog(pagerAdapter.context);
		dialog.setContentView(R.layout.newsletter_edittext);
		dialog.setTitle("لطفا ایمیل خود را وارد کنید");

		// The field is stored on the shared adapter, because EmailSubmitListener reads the typed
		// address from there.
		pagerAdapter.emailField = (EditText) dialog.findViewById(R.id.emailtext);
		pagerAdapter.emailField.setTypeface(pagerAdapter.typefaces.loadFont("info[at]mail[dot]example"));
		Button sendEmail = (Button) dialog.findViewById(R.id.emailbtn);
		sendEmail.setOnClickListener(new EmailSubmitListener(this, dialog));
		dialog.show();
	}
}
