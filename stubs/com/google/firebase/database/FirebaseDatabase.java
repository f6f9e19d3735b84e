// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served). The data lives in this process as a tree of nested maps; the server and its sync
// are not rebuilt.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, List<ChildEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    List<ChildEventListener> listenersAt(String path) {
        List<ChildEventListener> list = listeners.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
