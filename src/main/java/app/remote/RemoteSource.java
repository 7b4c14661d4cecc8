/*
 * Read-only view of a remote JSON payload: its timestamp, sections by key, and expiry.
 */
package app.remote;

import org.json.JSONObject;

public interface RemoteSource {
    long getTimestamp();

    JSONObject getSection(String key);

    long getExpiry();
}
