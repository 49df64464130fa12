/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a failed read. */
package com.google.firebase.database;

public class DatabaseError {
    private final String details;

    public DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
