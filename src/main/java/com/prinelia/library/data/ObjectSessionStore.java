/*
 * Holds objects in one process-wide static map under string keys, so they can be passed around by
 * key. insertObject makes a unique key and stores through setObject; getObject reads, popObject
 * reads and removes, and removeObject and clearAllObjects delete.
 */
package com.prinelia.library.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ObjectSessionStore {
    /**
     * Created lazily on the first put, so every reader checks it for null.
     */
    private static Map<String, Object> session = null;

    public ObjectSessionStore() {
    }

    public static void setObject(String serialKey, Object object) {
        // A null key or value is ignored, and an existing key is overwritten.
        if (serialKey != null && object != null) {
            if (session == null) {
                session = new HashMap<>();
            }

            session.put(serialKey, object);
        }

    }

    public static String insertObject(Object object) {
        if (object == null) {
            // A null object is not stored; the empty string is returned in place of a key.
            return "";
        } else {
            UUID uniqueKey = UUID.randomUUID();
            // The key joins the class's hash code and a random UUID with a "$".
            String serialKey = ObjectSessionStore.class.hashCode() + "$" + uniqueKey.toString();
            setObject(serialKey, object);
            return serialKey;
        }
    }

    public static Object getObject(String serialKey) {
        return session != null && serialKey != null && session.containsKey(serialKey)?session.get(serialKey):null;
    }

    public static Object popObject(String serialKey) {
        if (session != null && serialKey != null && session.containsKey(serialKey)) {
            Object object = session.get(serialKey);
            session.remove(serialKey);
            return object;
        } else {
            return null;
        }
    }

    public static void removeObject(String serialKey) {
        if (session != null && serialKey != null && session.containsKey(serialKey)) {
            session.remove(serialKey);
        }

    }

    public static void clearAllObjects() {
        if (session != null) {
            session.clear();
        }

    }
}
