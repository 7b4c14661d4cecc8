/*
 * Callbacks of an asset update as abstract methods, so a subclass must implement progress, failure
 * status and completion alike.
 */
package listeners;

/**
 * Progress of an asset update: bytes of the current file, its index among the changed files,
 * their count and its name; a status text on a failed download; the end of the update.
 */
public abstract class UpdateListener {
    public abstract void onProgress(int downloaded, int total, int index, int count, String file);

    public abstract void onStatus(String status);

    public abstract void onComplete();
}
