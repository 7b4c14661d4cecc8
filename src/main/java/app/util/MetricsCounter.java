/*
 * Adds v to the given counter atomically, but only when log settings exist with metrics enabled; a
 * null counter is skipped.
 */
package app.util;

import java.util.concurrent.atomic.AtomicLong;

import config.ConfigLocator;
import config.LogSettings;

public class MetricsCounter {

    public static void addToCounter(AtomicLong counter, int v) {
        LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
        if (logSettings != null && logSettings.isMetricsEnabled()) {
            if (counter != null)
                counter.getAndAdd(v);
        }
    }
}
