// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served): one child's key and the record stored under it when the event was raised.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Map<String, Object> value;

    DataSnapshot(String key, Map<String, Object> value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Maps the record onto a new object of the class: each public field takes the value of the same name. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && value.containsKey(field.getName())) {
                    field.set(object, value.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map the record onto " + valueType.getName(), e);
        }
    }
}
