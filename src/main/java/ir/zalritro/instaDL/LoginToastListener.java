/*
 * Authentication callback for the login page that ignores success and shows any error message as a
 * short toast.
 */
package ir.zalritro.instaDL;

import android.widget.Toast;

import ir.zalritro.api.AuthCallback;

class LoginToastListener implements AuthCallback {
    final LoginPage loginPage;

    LoginToastListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String error) {
        Toast.makeText(this.loginPage, error, Toast.LENGTH_SHORT).show();
    }
}
