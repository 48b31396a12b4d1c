/*
 * Forwards analytics event logging and listener registration to an AppMeasurementSdk shared by the
 * whole process. getInstance builds that single connector lazily with double-checked locking. For
 * the default app it also subscribes to data-collection default changes, which later toggle
 * measurement, and passes the current flag in the bundle used to create the measurement object.
 * registerListener stores at most one wrapper per accepted name in a concurrent map. logEvent
 * forwards an event only after origin, name and bundle pass validation.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zze;
import com.google.firebase.analytics.connector.internal.zzg;

import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link AnalyticsConnector} implementation. Makes use of the
 * {@link AppMeasurementSdk} for making the actual calls to the measurement backend.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    final AppMeasurementSdk measurement;
    /**
     * Maps a registration name to the wrapper built for it; a ConcurrentHashMap, so registrations
     * from several threads can update it without extra locking.
     */
    final Map registeredListeners;

    AnalyticsConnectorImpl(AppMeasurementSdk measurementApi) {
        Preconditions.checkNotNull(measurementApi);
        this.measurement = measurementApi;
        this.registeredListeners = new ConcurrentHashMap<>();
    }

    /**
     * Volatile is what makes the unlocked null check in getInstance see a fully constructed
     * connector published by another thread.
     */
    private volatile static AnalyticsConnector instance;

    public static AnalyticsConnector getInstance(
            FirebaseApp app,
            Context context,
            Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Runnable::run runs the handler on the publishing thread. Because the
                        // handler takes the same class lock, an event published from another
                        // thread before the assignment below waits until instance is set.
                        subscriber.subscribe(
                            DataCollectionDefaultChange.class,
                            /* executor= */ Runnable::run,
                            event -> {
                                boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                                synchronized (AnalyticsConnectorImpl.class) {
                                    ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).measurement.setMeasurementEnabled(enabled);
                                }
                            });
                        // Add the initial state to the bundle.
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // Non-default apps reach this with an empty bundle, so no data-collection flag
                    // is supplied for them.
                    instance =
                            new AnalyticsConnectorImpl(zzef.zzg(context, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }

    /**
     * True only for a non-empty name that maps to a non-null wrapper.
     */
    private boolean isRegistered(String str) {
        return !str.isEmpty()
                && registeredListeners.containsKey(str)
                && registeredListeners.get(str) != null;
    }

    @Override
    public AnalyticsRegistration registerListener(
            String str, AnalyticsConnectorListener analyticsEventListener) {
        Object obj;
        Preconditions.checkNotNull(analyticsEventListener);
        // Names rejected by zzc.zzd, and names already registered, get null and leave the map
        // unchanged.
        if (!zzc.zzd(str) || isRegistered(str)) {
            return null;
        }
        AppMeasurementSdk measurementApi = this.measurement;
        // Only "fiam" and "clx" get a wrapper; any other name that passes zzc.zzd still returns
        // null and registers nothing.
        if ("fiam".equals(str)) {
            obj = new zze(
                    measurementApi, analyticsEventListener
            );
        } else {
            obj = "clx".equals(str) ? new zzg(measurementApi, analyticsEventListener) : null;
        }
        if (obj == null) {
            return null;
        }
        registeredListeners.put(str, obj);
        // The returned registration is an empty anonymous object that overrides nothing.
        return new AnalyticsRegistration() {
        };
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle is replaced so the checks and the putLong below always get a real Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The event is dropped silently unless all three checks pass. A "clx" "_ae" event is
        // marked in the bundle before it is handed to measurement.
        if (zzc.zzd(origin) && zzc.zzb(name, bundle) && zzc.zza(origin, name, bundle)) {
            if ("clx".equals(origin) && "_ae".equals(name)) {
                // This writes into the caller's own bundle object, overwriting any "_r" value it
                // already held.
                bundle.putLong("_r", 1L);
            }
            this.measurement.logEvent(origin, name, bundle);
        }
    }
}
