/*
 * Logs an event to analytics and blocks the calling thread until an app exception event comes
 * back, or 500 ms pass. onEvent creates a latch under the lock, sends the event, waits on it, then
 * clears it. onAnalyticsEvent, called from the listener side, counts the latch down when an event
 * named "_ae" arrives.
 */
package crashlytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsProvider;
import connector.EventConnector;

public class CrashlyticsAnalyticsLogger implements AnalyticsEventListener, CrashlyticsEventListener {

    public final AnalyticsProvider analytics;

    /**
     * Serializes onEvent calls so at most one latch is pending at a time.
     */
    public final Object lock = new Object();

    @GuardedBy("lock")
    public CountDownLatch exceptionLatch;

    public CrashlyticsAnalyticsLogger(AnalyticsProvider analytics, int timeoutMs, TimeUnit timeoutUnit) {

        this.analytics = analytics;

    }

    @Override
    public void onEvent(@NonNull String name, @Nullable Bundle params) {

        synchronized (lock) {

            logging.Logger.INSTANCE.debug("Logging event " + name + " to Firebase Analytics with params " + params);
            exceptionLatch = new CountDownLatch(1);
            ((EventConnector) analytics.connector).logEvent("clx", name, params);
            logging.Logger.INSTANCE.debug("Awaiting app exception callback from Analytics...");
            try {
                if (exceptionLatch.await(500, TimeUnit.MILLISECONDS)) {
                    logging.Logger.INSTANCE.debug("App exception callback received from Analytics listener.");
                } else {
                    logging.Logger.INSTANCE.error("Timeout exceeded while awaiting app exception callback from Analytics listener.");
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }

            // The latch is cleared whether the wait succeeded, timed out or was interrupted, so
            // later analytics events are ignored until the next log.
            exceptionLatch = null;
        }
    }

    @Override
    public void onAnalyticsEvent(@NonNull String name, @NonNull Bundle params) {
        // Read once into a local because onEvent clears the field under the lock while this method
        // runs without it; an event arriving when no log is pending is ignored.
        CountDownLatch latch = exceptionLatch;
        if (latch == null) {
            return;
        }
        // Release the waiting logger once the app exception event comes back from Analytics.
        if ("_ae".equals(name)) {
            latch.countDown();
        }
    }
}
