/*
 * Process-wide singleton, created eagerly, holding one LogSettings reference that any thread may
 * replace.
 */
package config;

/**
 * Holds the log settings that the host sets; none until it does, and then LogHelper and
 * MetricsCounter stay silent.
 */
public final class ConfigLocator {
    private static final ConfigLocator INSTANCE = new ConfigLocator();
    /**
     * volatile, so a setting stored on one thread is seen by readers on other threads.
     */
    private volatile LogSettings logSettings;

    private ConfigLocator() {
    }

    public static ConfigLocator getInstance() {
        return INSTANCE;
    }

    public LogSettings getLogSettings() {
        return logSettings;
    }

    public void setLogSettings(LogSettings logSettings) {
        this.logSettings = logSettings;
    }
}
