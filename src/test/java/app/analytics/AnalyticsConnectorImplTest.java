/*
 * Checks which events AnalyticsConnectorImpl forwards to the measurement SDK it wraps, using a
 * subclass that records each call it receives as origin, name and the "_r" parameter.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
    /** Records what reaches measurement. */
    private static final class RecordingSdk extends AppMeasurementSdk {
        final List<String> logged = new ArrayList<>();

        RecordingSdk() {
            super(null);
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            // Records 0 when "_r" is absent, so "clx:_ae:1" shows the connector put _r=1 on that
            // event; params is read without a null check, so the first expected entry holds only
            // if a bundle reaches here although the caller passed null.
            logged.add(origin + ":" + name + ":" + params.getLong("_r", 0));
        }
    }

    @Test
    public void passesAllowedEventsOn() {
        RecordingSdk sdk = new RecordingSdk();
        AnalyticsConnector connector = new AnalyticsConnectorImpl(sdk);
        connector.logEvent("fiam", "campaign_opened", null);
        connector.logEvent("clx", "_ae", new Bundle());
        // the "app" origin is Analytics' own: not taken from other libraries
        connector.logEvent("app", "campaign_opened", null);
        // The list has only two entries, so the event with the "app" origin never reached the SDK.
        assertEquals(List.of("fiam:campaign_opened:0", "clx:_ae:1"), sdk.logged);
    }
}
