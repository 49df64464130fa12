/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): how values become nodes of
 * the tree (maps, strings, numbers, booleans) and back, objects through their getters and fields.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object node) {
        return (Map<String, Object>) node;
    }

    static Object at(Object node, String path) {
        if (path.isEmpty()) {
            return node;
        }
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = map(node).get(key);
        }
        return node;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(tree, String.valueOf(i), toTree(list.get(i)));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (method.getParameterTypes().length == 0 && method.getDeclaringClass() != Object.class
                        && !Modifier.isStatic(method.getModifiers()) && name.startsWith("get") && name.length() > 3) {
                    try {
                        put(tree, Character.toLowerCase(name.charAt(3)) + name.substring(4), toTree(method.invoke(value)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        put(tree, field.getName(), toTree(field.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void put(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return (T) (Boolean) node;
        }
        if (type == String.class) {
            // Any node is turned into its text here, while Firebase throws a DatabaseException
            // when a value that is not a string is read as a String.
            return (T) String.valueOf(node);
        }
        // Numbers are narrowed to long or int with no range check here, whereas Firebase throws
        // when a value lies outside the range of the target type.
        if (type == long.class || type == Long.class) {
            return (T) Long.valueOf(((Number) node).longValue());
        }
        if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(((Number) node).intValue());
        }
        if (type.isInstance(node)) {
            return (T) node;
        }
        try {
            // Fields are written directly, private ones too, and setters are never called, unlike
            // Firebase, which uses a class's setters. A failure here throws
            // IllegalArgumentException rather than Firebase's DatabaseException.
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : map(node).entrySet()) {
                Field field = field(type, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(object, fromTree(entry.getValue(), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName(), e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
