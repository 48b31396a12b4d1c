package model;

import java.util.HashMap;
import java.util.Map;

import time.Timestamp;
import values.Document;

/**
 * The local stand-in value of a server timestamp until the server sends the real time (Firestore's
 * ServerTimestamps): a map marking the type, the local write time and the value it replaced.
 */
public final class ServerTimestamps {
    private static final String TYPE_KEY = "__type__";
    private static final String SERVER_TIMESTAMP = "server_timestamp";
    private static final String LOCAL_WRITE_TIME_KEY = "__local_write_time__";
    private static final String PREVIOUS_VALUE_KEY = "__previous_value__";

    private ServerTimestamps() {
    }

    public static Document applyLocal(Timestamp localWriteTime, Document previousValue) {
        Map<String, Document> fields = new HashMap<>();
        fields.put(TYPE_KEY, new Document(SERVER_TIMESTAMP));
        fields.put(LOCAL_WRITE_TIME_KEY, new Document(localWriteTime));
        // A pending server timestamp keeps the value it replaced, not the placeholder.
        if (previousValue != null
                && new Document(SERVER_TIMESTAMP).equals(previousValue.getFields().get(TYPE_KEY))) {
            previousValue = previousValue.getFields().get(PREVIOUS_VALUE_KEY);
        }
        if (previousValue != null) {
            fields.put(PREVIOUS_VALUE_KEY, previousValue);
        }
        return new Document(fields);
    }
}
