/*
 * Stand-in for Firebase Authentication, which is not served here and is a sign-in service.
 * It holds one local user, read from the system property "komikindo.user" as "uid,name,e-mail";
 * it defaults to a local reader, and an empty value means nobody is signed in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    public static final String USER_PROPERTY = "komikindo.user";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String user = System.getProperty(USER_PROPERTY, "pembaca-lokal,Pembaca,pembaca@localhost");
        if (user.trim().isEmpty()) {
            return null;
        }
        String[] parts = (user + ",,").split(",", -1);
        return new FirebaseUser(parts[0], parts[1], parts[2]);
    }
}
