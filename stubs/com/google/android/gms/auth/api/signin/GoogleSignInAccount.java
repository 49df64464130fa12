/* Stand-in for Google Sign-In (see GoogleSignIn): the local account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
