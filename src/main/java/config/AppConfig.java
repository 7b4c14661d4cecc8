/*
 * Keeps the package name in a static field, which each setPackageName call overwrites.
 */
package config;

/**
 * Application-wide settings known at start.
 */
public final class AppConfig {
    private static String packageName;

    private AppConfig() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
