/*
 * Stand-in for Google Sign-In, which is not served here and is a sign-in service: the device's
 * one local account is always signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount();
    }
}
