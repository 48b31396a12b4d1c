package com.google.firebase.firestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ApplicationContext;

/**
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served by Maven
 * Central): a small document store on this device. Each document (path "collection/id") is kept as
 * JSON in a private preferences file; set, update, get and delete work on it, answering through gms
 * Tasks, and snapshot listeners hear of every change on the main thread. As with the real client,
 * a listener first gets the stored document, then every local write as a snapshot with pending
 * writes.
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final String PREFS_NAME = "firestore_stand_in";

    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The stored document, or null when there is none.
     */
    Map<String, Object> read(String path) {
        String json = prefs().getString(path, null);
        if (json == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalStateException("Stored document " + path + " is not JSON", e);
        }
    }

    /**
     * Stores the document (null deletes it) and tells its listeners. False when the device could
     * not store it.
     */
    boolean write(String path, Map<String, Object> data) {
        SharedPreferences.Editor editor = prefs().edit();
        boolean written = (data == null ? editor.remove(path) : editor.putString(path, new JSONObject(data).toString())).commit();
        if (written) {
            List<EventListener<DocumentSnapshot>> pathListeners = listeners.get(path);
            if (pathListeners != null) {
                for (EventListener<DocumentSnapshot> listener : pathListeners) {
                    post(listener, new DocumentSnapshot(read(path), true));
                }
            }
        }
        return written;
    }

    void addListener(String path, EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> pathListeners = listeners.get(path);
        if (pathListeners == null) {
            pathListeners = new ArrayList<>();
            listeners.put(path, pathListeners);
        }
        pathListeners.add(listener);
        post(listener, new DocumentSnapshot(read(path), false));
    }

    private static void post(EventListener<DocumentSnapshot> listener, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }

    private static SharedPreferences prefs() {
        return ApplicationContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Map<String, Object> fromJson(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(object.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
