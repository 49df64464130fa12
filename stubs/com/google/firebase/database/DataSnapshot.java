/* Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a copy of one node. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChild(String path) {
        return Values.at(value, path) != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(Values.at(value, path));
    }

    /** The children, in the order of their keys. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            List<String> keys = new ArrayList<>(Values.map(value).keySet());
            // Keys sort as plain strings here, so "10" comes before "9", while Firebase puts
            // integer-like keys first in numeric order.
            java.util.Collections.sort(keys);
            for (String childKey : keys) {
                children.add(new DataSnapshot(Values.map(value).get(childKey)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? Values.map(value).size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.fromTree(value, valueType);
    }
}
