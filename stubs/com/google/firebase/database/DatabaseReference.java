// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served). A reference is a path into the process's tree. Listeners hear of each child
// already there and of each one added later, on the main thread, as Firebase delivers them,
// until they are removed.
// setValue is the write that the portal makes in real life; the start and the tests use it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        synchronized (database) {
            database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            Map<String, Object> node = node();
            if (node != null) {
                for (Map.Entry<String, Object> child : node.entrySet()) {
                    deliver(path, listener, snapshot(child.getKey(), child.getValue()));
                }
            }
        }
        return listener;
    }

    /** The listener hears nothing more, not even what was already on its way. */
    public void removeEventListener(ChildEventListener listener) {
        synchronized (database) {
            List<ChildEventListener> list = database.listeners.get(path);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Stores the value here: a map as it is, any other object as its public fields. */
    public void setValue(Object value) {
        synchronized (database) {
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            List<Integer> added = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                boolean last = i == keys.length - 1;
                if (last ? !node.containsKey(keys[i]) : !(node.get(keys[i]) instanceof Map)) {
                    added.add(i);
                }
                Object next = last ? record(value) : added.contains(i) ? new LinkedHashMap<String, Object>() : node.get(keys[i]);
                node.put(keys[i], next);
                if (!last) {
                    node = asMap(next);
                }
            }
            // Each level that gains a child hears of it once, with all that the write put there.
            for (int i : added) {
                String parent = String.join("/", Arrays.copyOf(keys, i));
                DataSnapshot snapshot = snapshot(keys[i], new DatabaseReference(database, parent).node().get(keys[i]));
                for (ChildEventListener listener : database.listenersAt(parent)) {
                    deliver(parent, listener, snapshot);
                }
            }
        }
    }

    public void removeValue() {
        synchronized (database) {
            int cut = path.lastIndexOf('/');
            Map<String, Object> parent = cut < 0 ? database.root : new DatabaseReference(database, path.substring(0, cut)).node();
            if (parent != null) {
                parent.remove(path.substring(cut + 1));
            }
        }
    }

    private Map<String, Object> node() {
        Map<String, Object> node = database.root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                return null;
            }
            node = asMap(next);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static Map<String, Object> record(Object value) {
        Map<String, Object> record = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                record.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return record;
        }
        try {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.get(value) != null) {
                    record.put(field.getName(), field.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return record;
    }

    private static DataSnapshot snapshot(String key, Object value) {
        return new DataSnapshot(key, new LinkedHashMap<>(asMap(value)));
    }

    private void deliver(String at, final ChildEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.listenersAt(at).contains(listener)) {
                listener.onChildAdded(snapshot, null);
            }
        });
    }
}
