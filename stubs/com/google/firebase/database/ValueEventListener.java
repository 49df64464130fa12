/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the app's read callback. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
