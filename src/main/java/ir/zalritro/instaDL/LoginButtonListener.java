/*
 * Login-page button: when the client already reports a login it loads the feed; otherwise it
 * starts the login flow.
 */
package ir.zalritro.instaDL;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final LoginPage loginPage;

    LoginButtonListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View view) {
        if (this.loginPage.instaClient.isLoggedIn()) {
            this.loginPage.instaFeed.loadFeed();
        } else {
            this.loginPage.instaClient.startLogin();
        }
    }
}
