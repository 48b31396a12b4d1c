package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;

/** Passes events from other Firebase libraries (by their origin) on to Analytics. */
public interface AnalyticsConnector {
    /** Logs the event unless its origin, name or parameters are not allowed. */
    void logEvent(String origin, String name, Bundle params);

    /** Registers the listener of an origin ("fiam" or "clx"); null when that fails. */
    AnalyticsRegistration registerListener(String origin, AnalyticsConnectorListener listener);
}
