/*
 * Three read-only queries that a host implements to switch logging and metrics on or off.
 */
package config;

/**
 * Whether LogHelper writes to the log, under which tag prefix, and whether MetricsCounter counts.
 */
public interface LogSettings {
    boolean isLogEnabled();

    String getLogPrefix();

    boolean isMetricsEnabled();
}
