package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore's document reference (com.google.firebase:firebase-firestore, not
 * served): reads and writes one document of the stand-in store. Writes are done on the call;
 * the returned Task reports the outcome.
 */
public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path), false));
    }

    /**
     * Replaces the whole document with the object's properties (its getters, as Firestore maps a
     * plain object).
     */
    public Task<Void> set(Object data) {
        Map<String, Object> document = new LinkedHashMap<>();
        for (Method method : data.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
                continue;
            }
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                property = name.substring(2);
            }
            if (property != null) {
                try {
                    document.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method.invoke(data));
                } catch (ReflectiveOperationException e) {
                    return Tasks.forException(new FirebaseFirestoreException("Could not serialize " + name + " of " + data.getClass().getName()));
                }
            }
        }
        return written(firestore.write(path, document));
    }

    /**
     * Changes one field; fails when the document does not exist.
     */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> document = firestore.read(path);
        if (document == null) {
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        document.put(field, value);
        return written(firestore.write(path, document));
    }

    public Task<Void> delete() {
        return written(firestore.write(path, null));
    }

    public void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        firestore.addListener(path, listener);
    }

    private Task<Void> written(boolean written) {
        return written ? Tasks.forResult(null) : Tasks.forException(new FirebaseFirestoreException("UNAVAILABLE: could not store " + path));
    }
}
