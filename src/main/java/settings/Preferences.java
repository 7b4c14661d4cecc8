package settings;

/**
 * The settings an AppEnvironment hands out.
 */
public interface Preferences {
}
