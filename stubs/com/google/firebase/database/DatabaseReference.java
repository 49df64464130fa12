/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in its tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference {
    private static long lastPushTime;
    private static int pushCount;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // A key here is "-", 13 time digits and a 4-digit counter, for example now 5 and count
            // 2 give -00000000000050002, unlike Firebase's 20-character keys with a random tail.
            return child(String.format("-%013d%04d", now, pushCount));
        }
    }

    public Task<Void> setValue(Object value) {
        synchronized (database.root) {
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new java.util.LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = Values.map(next);
            }
            Object tree = Values.toTree(value);
            if (tree == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], tree);
            }
        }
        // The write has already happened in memory, so the task is complete when it is returned,
        // while Firebase's completes once the server has the value.
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database.root) {
            snapshot = new DataSnapshot(Values.copy(Values.at(database.root, path)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
