package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Firebase Realtime Database: an in-memory tree; beans are stored as maps. */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private int pushes;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized String pushKey() {
        // Keys are a dash, the clock and a counter, not Firebase's 20-character push IDs.
        return String.format("-%d%06d", System.currentTimeMillis(), ++pushes);
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new TreeMap<String, Object>());
        }
        node.put(parts[parts.length - 1], toData(value));
        // Re-delivers to every listener, whatever its path, on the calling thread; Firebase
        // notifies only listeners whose data changed, on the main thread.
        for (Map.Entry<ValueEventListener, String> listener : new LinkedHashMap<>(listeners).entrySet()) {
            listen(listener.getValue(), listener.getKey());
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        Object node = root;
        for (String part : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node));
    }

    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> bean = new TreeMap<>();
        try {
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && getter.getParameterCount() == 0 && !name.equals("getClass") && getter.invoke(value) != null) {
                    bean.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toData(getter.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return bean;
    }
}
