/*
 * Keeps local assets in step with a remote manifest and sends data to an upload URL and a download
 * URL. applyAction must run first: it creates the log and the SaveProfile and reads the update URL
 * as the third UTF string of AssetPath.words[1], which setUpdateURL can replace. startUpdate runs
 * downloadChangedFiles on an UpdateTask. That method lists the manifest entries whose MD5 differs
 * from the local copy and downloads each one in turn, while the shared downloadCallback reports
 * progress with the current index and file; it then tells the listener it is done. The send-based
 * methods post or fetch on a new thread and give the reply to the caller's AdLoadListener.
 */
package updater;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import actors.ActorBase;
import app.render.AssetPath;
import engine.GameEngine;
import listeners.UpdateListener;
import net.AdLoader;
import tasks.UpdateTask;
import util.Checksum;
import core.Addin;
import jsapi.JsonValue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssetUpdater extends ActorBase {
    private String updateUrl;
    private StringBuffer log;
    /**
     * pendingCount, currentIndex and currentFile describe the download in progress.
     * downloadChangedFiles writes them, and downloadCallback reads them for its progress reports.
     */
    private int pendingCount;
    private int currentIndex;
    private SaveProfile saveProfile;
    private String currentFile;
    private UpdateListener listener;
    private AdLoader.DownloadCallback downloadCallback;
    private Runnable updateJob;
    private String uploadUrl;
    private String downloadUrl;

    public AssetUpdater() {
        // run by startUpdate on an UpdateTask
        this.updateJob = new Runnable() {
            @Override
            public void run() {
                AssetUpdater.this.downloadChangedFiles();
            }
        };
        // One callback instance serves every download. It adds the updater's current index, count
        // and file to each progress report and ignores onFile.
        this.downloadCallback = new AdLoader.DownloadCallback() {
            @Override
            public void onProgress(int downloaded, int total) {
                // With no listener set, progress and status reports are dropped.
                if (AssetUpdater.this.listener != null) {
                    AssetUpdater.this.listener.onProgress(
                            downloaded,
                            total,
                            AssetUpdater.this.currentIndex,
                            AssetUpdater.this.pendingCount,
                            AssetUpdater.this.currentFile);
                }
            }

            @Override
            public void onFile(File file) {
            }

            @Override
            public void onStatus(String status) {
                if (AssetUpdater.this.listener != null) {
                    AssetUpdater.this.listener.onStatus(status);
                }
            }
        };
    }

    private void downloadChangedFiles() {
        try {
            // The update URL's text is the address of the manifest.
            String payload = AdLoader.fetchText(this.updateUrl).toString();
            String content = AdLoader.fetchText(payload).toString();
            // "<base url>#<json manifest>"
            String[] parts = content.split("#");
            // Only the first two parts are used. With no '#', parts[1] throws and the catch ends
            // the whole update.
            String baseUrl = parts[0];
            String manifestJson = parts[1];
            // The top-level object must hold an "Array" key. A missing key or a non-array value
            // throws, and the catch ends the update.
            JSONObject root = new JSONObject(manifestJson);
            JSONArray array = (JSONArray) root.get("Array");
            List<String> changedFiles = new ArrayList<>();

            // Example: if a.png has a matching MD5 and b.png has no local copy, only b.png ends up
            // in changedFiles.
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = (JSONObject) array.get(i);
                // A missing md5 or file key throws and stops the whole update, not just this
                // entry.
                String remoteMd5 = (String) entry.get("md5");
                String filePath = entry.getString("file");
                // Entries that fail the path check are skipped without notice and are never
                // counted.
                if (!isRelativeAssetPath(filePath)) {
                    continue;
                }
                byte[] localData = AssetPath.readAssetBytes(filePath);
                // A null from readAssetBytes counts as changed, so files missing locally are
                // downloaded. The MD5 comparison is exact String equality with the manifest's
                // value.
                if (localData == null || !Checksum.md5(localData).equals(remoteMd5)) {
                    changedFiles.add(filePath);
                }
            }

            // Set before any download starts, so progress reports carry the total.
            this.pendingCount = changedFiles.size();

            for (int i = 0; i < this.pendingCount; i++) {
                this.currentIndex = i;
                this.currentFile = changedFiles.get(i);
                File target = AssetPath.dataFileOf(this.currentFile);
                // Files are requested in manifest order. If download throws, the catch skips the
                // remaining files and onComplete.
                AdLoader.download(baseUrl + this.currentFile, target, this.downloadCallback);
            }

            // Reached only when every step above succeeded; on any exception the listener gets no
            // completion call.
            if (this.listener != null) {
                this.listener.onComplete();
            }

            changedFiles.clear();
            this.currentFile = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rejects null, paths starting with a slash or backslash, absolute paths, and any segment
     * equal to "..", splitting on either slash. "img/a.png" passes and "a/../b" fails, while
     * "a/..b" passes because only whole segments are compared.
     */
    private static boolean isRelativeAssetPath(String path) {
        if (path == null || path.startsWith("/") || path.startsWith("\\") || new File(path).isAbsolute()) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public void loadAd(String first, String second, AdLoader.AdLoadListener loadListener) {
    }

    /**
     * The three save methods need applyAction to have created saveProfile.
     */
    public String getSaveLabel() {
        return this.saveProfile.getLabel();
    }

    public String getSaveName() {
        return this.saveProfile.getSaveName();
    }

    public void setSaveLabel(String label) {
        this.saveProfile.setLabel(label);
    }

    /**
     * reportStatistic, uploadData and uploadRanking send to uploadUrl; putJsonArray sends to
     * downloadUrl.
     */
    public void setUploadDownloadURL(String uploadUrl, String downloadUrl) {
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void dispose() {
        // Assumes applyAction() ran; before it, saveProfile and log are null.
        this.saveProfile.dispose();
        this.saveProfile = null;
        this.updateUrl = null;
        this.log.delete(0, this.log.length());
        this.log = null;
    }

    @Override
    public void applyAction(GameEngine context) {
        // log is created outside the try, so it exists even when reading the profile or the asset
        // fails.
        this.log = new StringBuffer();

        try {
            this.saveProfile = new SaveProfile();
            // Loads a stored profile, or sets up a new file name when none is found (see
            // SaveProfile.checkLoaded).
            this.saveProfile.checkLoaded();
            InputStream stream = AssetPath.openAsset(AssetPath.words[1]);
            DataInputStream data = new DataInputStream(stream);
            try {
                // The first two strings are read and discarded, and only the third becomes
                // updateUrl. If the stream ends early, updateUrl keeps its previous value.
                data.readUTF();
                data.readUTF();
                this.updateUrl = data.readUTF();
            } finally {
                data.close();
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onError(String message) {
    }

    @Override
    public void onMessage(Addin message, Object sender) {
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setUpdateURL(String url) {
        this.updateUrl = url;
    }

    /**
     * Checks the assets against the update URL's manifest on a background task; listener hears
     * the progress.
     */
    public void startUpdate(UpdateListener listener) {
        this.setListener(listener);
        // Each call starts a new task named "update" around the same shared job.
        this.requestUpdate("update", new UpdateTask(this.updateJob));
    }

    public void requestUpdate(String name, UpdateTask task) {
        task.setName(name);
        task.start();
    }

    /**
     * Network calls run on their own thread, and the reply goes to loadListener from there.
     */
    private void send(final String url, final HashMap<String, String> data, final AdLoader.AdLoadListener loadListener, final boolean post) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdLoader.request(url, data, loadListener, post);
            }
        }).start();
    }

    public void reportStatistic(String eventId, String eventKey, AdLoader.AdLoadListener loadListener) {
        // The pair is sent as the fields "event" and "key" by POST to uploadUrl.
        HashMap<String, String> data = new HashMap<>();
        data.put("event", eventId);
        data.put("key", eventKey);
        this.send(this.uploadUrl, data, loadListener, true);
    }

    public void uploadData(HashMap<String, String> data, AdLoader.AdLoadListener loadListener, boolean post) {
        this.send(this.uploadUrl, data, loadListener, post);
    }

    /**
     * Posts the text of the data file at path under the ranking's name.
     */
    public void uploadRanking(String path, String rankName, AdLoader.AdLoadListener loadListener) {
        HashMap<String, String> data = new HashMap<>();
        data.put("rank", rankName);
        try {
            FileInputStream in = new FileInputStream(AssetPath.dataFileOf(path));
            // in.available() is taken as the file size, and readFully fills exactly that many
            // bytes.
            byte[] bytes = new byte[in.available()];
            new DataInputStream(in).readFully(bytes);
            in.close();
            data.put("data", new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any read failure nothing is sent and loadListener is never called.
            return;
        }
        this.send(this.uploadUrl, data, loadListener, true);
    }

    /**
     * Fetches the JSON array of that name from the download URL and hands the reply's code and
     * text to the script function json.
     */
    public void putJsonArray(String name, final JsonValue json) {
        HashMap<String, String> data = new HashMap<>();
        data.put("name", name);
        // The request goes to downloadUrl without POST, and json.invoke runs on the thread that
        // send starts, not on the caller's thread.
        this.send(this.downloadUrl, data, new AdLoader.AdLoadListener() {
            @Override
            public void onResult(int code, String response) {
                json.invoke(code, response);
            }
        }, false);
    }
}
