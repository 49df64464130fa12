/*
 * Stand-in for the Firebase Realtime Database, which is not served here: one in-memory tree of
 * values for the whole process, read and written through DatabaseReference and DataSnapshot.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
