package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.v2_2;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;

import events.EventDispatcher;

import common.Preconditions;

import settings.DataCollectionSettings;
import settings.DataCollectionStatus;

import measurement.MeasurementApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The {@link AnalyticsConnector} implementation. Makes use of the
 * {@link measurement.MeasurementApi} for making the actual calls to the measurement backend.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    final MeasurementApi measurement;
    final Map registeredListeners;

    AnalyticsConnectorImpl(MeasurementApi measurementApi) {
        Preconditions.checkNotNull(measurementApi);
        this.measurement = measurementApi;
        this.registeredListeners = new ConcurrentHashMap<>();
    }

    /**
     * Volatile so the unlocked null check in getInstance never sees a partly built instance.
     */
    private volatile static AnalyticsConnector instance;

    public static AnalyticsConnector getInstance(
            DataCollectionSettings dataCollectionSettings,
            Context context,
            EventDispatcher subscriber) {
        Preconditions.checkNotNull(dataCollectionSettings);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // The second check inside the lock stops two threads that both passed the first
                // one from each creating an instance.
                if (instance == null) {
                    // The bundle is sized for its one key and stays empty when no default is set.
                    Bundle bundle = new Bundle(1);
                    if (dataCollectionSettings.isDefaultEnabledSet()) {
                        // The listener runs on the posting thread. It locks the class, so an event
                        // arriving during creation waits until instance is assigned. checkNotNull
                        // throws if instance is still null at that point.
                        subscriber.register(
                            DataCollectionStatus.class,
                            /* executor= */ Runnable::run,
                            event -> {
                                boolean enabled = ((DataCollectionStatus) event.getPayload()).enabled;
                                synchronized (AnalyticsConnectorImpl.class) {
                                    ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).measurement.setMeasurementEnabled(enabled);
                                }
                            });
                        // Add the initial state to the bundle.
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", dataCollectionSettings.isDefaultEnabled());
                    }
                    instance =
                            new AnalyticsConnectorImpl(v2_2.r(context, null, null, null, bundle).o());
                }
            }
        }
        return instance;
    }

    private boolean isRegistered(String str) {
        // Empty names never count as registered, and a key present with a null value does not
        // either.
        return !str.isEmpty()
                && registeredListeners.containsKey(str)
                && registeredListeners.get(str) != null;
    }

    @Override
    public AnalyticsRegistration registerListener(
            String str, AnalyticsEventListener analyticsEventListener) {
        Object obj;
        Preconditions.checkNotNull(analyticsEventListener);
        // Names rejected by b_2.f, and names already registered, get null and leave the map
        // unchanged.
        if (!b_2.f(str) || isRegistered(str)) {
            return null;
        }
        MeasurementApi measurementApi = this.measurement;
        if ("fiam".equals(str)) {
            obj = new d_2(
                    measurementApi, analyticsEventListener
            );
        } else {
            // Only "fiam" and "clx" get a listener. Any other name returns null and is not
            // recorded.
            obj = "clx".equals(str) ? new f_2(measurementApi, analyticsEventListener) : null;
        }
        if (obj == null) {
            return null;
        }
        registeredListeners.put(str, obj);
        return new AnalyticsRegistration() {
        };
    }

    @Override
    public void logEvent(String str, String str2, Bundle bundle) {
        // A null bundle becomes an empty one, so the checks and logEvent always receive a bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The event is dropped silently unless all three checks pass. b_2.b runs on the bundle
        // before it is handed to measurement.
        if (b_2.f(str) && b_2.d(str2, bundle) && b_2.c(str, str2, bundle)) {
            b_2.b(str, str2, bundle);
            this.measurement.logEvent(str, str2, bundle);
        }
    }
}
