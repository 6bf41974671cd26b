/*
 * Opens the URL2 screen from the login page, replacing the default transition with the ltranim and
 * rtlanim animations.
 */
package ir.zalritro.instaDL;

import android.content.Intent;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
    final LoginPage loginPage;

    OpenUrlClickListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View view) {

        this.loginPage.startActivity(new Intent(this.loginPage.getApplicationContext(), URL2.class));
        this.loginPage.overridePendingTransition(R.anim.ltranim, R.anim.rtlanim);
    }
}
