/*
 * The two ways an Instagram sign-in ends: success, or an error text.
 */
package ir.zalritro.api;

/**
 * Hears how a sign-in started by InstaClient.startLogin ends.
 */
public interface AuthCallback {
    void onSuccess();

    void onError(String error);
}
