/*
 * Typed setting lookups by key, each taking a fallback default alongside the key.
 */
package app.host;

public interface SettingsReader {

    public double getDouble(String key, double def);
    public long getLong(String key, long def);
    public boolean getBoolean(String key, boolean def);
    public String getString(String key, String def);
}
