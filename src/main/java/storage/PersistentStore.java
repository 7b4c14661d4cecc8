/*
 * Base for per-archive saved data: a subclass serialises itself through read and write, and this
 * class moves the bytes to and from the RecordStore named by getExtension, under the engine's
 * current archive record id. Loading is lazy and happens once until clear; the engine's
 * record-change callback clears and reloads.
 */
package storage;

import app.render.RecordStore;
import engine.App;
import engine.GameEngine;
import resources.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Data kept per game archive: stored in the record store under the engine's archive record id
 * with the subclass's extension, loaded on the first checkLoaded and again when the archive changes.
 */
public abstract class PersistentStore implements Disposable {
    /**
     * Both are taken from the App singletons when the object is built, so App and its engine must
     * exist before a store is made.
     */
    protected App owner = App.getInstance();
    protected GameEngine archive = App.getEngine();
    private boolean loaded;

    public PersistentStore() {
        archive.addGameArchiveListener(this);
    }

    public abstract void read(DataInputStream in) throws Exception;

    public abstract void write(DataOutputStream out) throws Exception;

    protected abstract String getExtension();

    private RecordStore getStore() {
        return RecordStore.getInstance(getExtension());
    }

    /**
     * Loads the stored data once; false when the archive has none (or it could not be read).
     */
    public boolean checkLoaded() {
        if (loaded) {
            return true;
        }
        // Set before the read, so after a missing or failing read later calls return true without
        // reading again until clear or onRecordChanged.
        loaded = true;
        try {
            // The record id is asked for on each read, so after an archive switch the same store
            // reads the new archive's record.
            byte[] data = getStore().read(archive.getGameArchiveRecordID());
            if (data == null) {
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            read(in);
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            write(out);
            // Closing first flushes everything into bytes; a failure in write or in the store is
            // printed and not passed on.
            out.close();
            getStore().write(archive.getGameArchiveRecordID(), bytes.toByteArray(), 0, bytes.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // forgets what was loaded; the next checkLoaded reads again
    public void clear() {
        loaded = false;
    }

    // the engine switched to another archive record
    public void onRecordChanged() {
        // Clearing first is what makes checkLoaded read again, now under the new record id.
        clear();
        checkLoaded();
    }

    @Override
    public void dispose() {
        loaded = false;
    }
}
