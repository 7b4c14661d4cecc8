package cache;

import java.util.HashMap;

import resources.Disposable;

/**
 * Process-wide resources kept by name until clearAll, which GameListener calls on dispose.
 */
public final class ResourceCache {
    private static final HashMap<String, Disposable> resources = new HashMap<String, Disposable>();

    private ResourceCache() {
    }

    public static void clearAll() {
        for (Disposable resource : resources.values()) {
            resource.dispose();
        }
        resources.clear();
    }
}
