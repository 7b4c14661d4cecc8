/*
 * Tests AssetUpdater against a local HTTP server that answers each path from the replies map and
 * logs every request. setUp points the update URL at /update, whose reply names /list. Each
 * update() call puts a manifest at /list, starts the update with a listener that logs progress,
 * status and completion into events, and then waits for the thread named "update" to end. The
 * tests then check the files under AssetPath's data root, the events and the logged requests.
 */
package updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.render.AssetPath;
import com.garnevel.reserveir.atomic.Game;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import listeners.UpdateListener;
import net.AdLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import util.Checksum;

@RunWith(RobolectricTestRunner.class)
public class AssetUpdaterTest {
    private HttpServer server;
    private String base;
    // path -> reply; requests are logged as "METHOD path body"
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * This is a plain list, guarded by synchronizing on it in the handler, because the server
     * answers on its own thread.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * It is synchronized because the listener callbacks may arrive on threads other than the
     * test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private AssetUpdater updater;

    @Before
    public void setUp() throws Exception {
        // dataFileOf and getDataRoot resolve against the Robolectric activity given here, so this
        // call must come before any local file is made.
        AssetPath.init(Robolectric.buildActivity(Game.class).get());
        // Port 0 lets the system pick a free port, and base is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + path + " " + body);
            }
            String reply = replies.get(path);
            byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            // Unknown paths get a 404. An empty reply is sent with length -1, which HttpServer
            // treats as a response with no body.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the update URL names the manifest's address; the manifest is "<base>#<json>"
        replies.put("/update", base + "/list");
        updater = new AssetUpdater();
        updater.setUpdateURL(base + "/update");
        updater.setUploadDownloadURL(base + "/up", base + "/down");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static File local(String name, String text) throws Exception {
        File file = AssetPath.dataFileOf(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String entry(String file, String text) throws Exception {
        return "{\"file\":\"" + file + "\",\"md5\":\"" + Checksum.md5(text.getBytes(StandardCharsets.UTF_8)) + "\"}";
    }

    private void update(String manifest) throws Exception {
        replies.put("/list", manifest);
        updater.startUpdate(new UpdateListener() {
            public void onProgress(int downloaded, int total, int index, int count, String file) {
                events.add(file + " " + index + "/" + count);
            }

            public void onStatus(String status) {
                events.add("status");
            }

            public void onComplete() {
                events.add("complete");
            }
        });
        // The update runs on a thread named "update". Each live thread with that name is joined
        // for up to 10 seconds before the results are checked.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("update")) {
                thread.join(10000);
            }
        }
    }

    @Test
    public void anUpdateDownloadsTheChangedAndNewFilesOnly() throws Exception {
        File same = local("same.txt", "same");
        File changed = local("old.txt", "old");
        replies.put("/files/old.txt", "new");
        replies.put("/files/dir/added.txt", "added");
        // The part before "#" is the download base, so old.txt is fetched from /files/old.txt. The
        // md5 of same.txt matches the local file, and the assertions expect that file to be
        // skipped.
        update(base + "/files/#{\"Array\":[" + entry("same.txt", "same") + "," + entry("old.txt", "new") + ","
                + entry("dir/added.txt", "added") + "]}");
        assertEquals("same", read(same));
        assertEquals("new", read(changed));
        assertEquals("added", read(AssetPath.dataFileOf("dir/added.txt")));
        // Progress counts only the two files fetched, at index 0 and 1 of 2, so skipped files do
        // not count.
        assertEquals(List.of("old.txt 0/2", "dir/added.txt 1/2", "complete"), events);
        assertFalse(requests.toString().contains("same.txt"));
    }

    @Test
    public void aStatisticAndARankingReachTheServer() throws Exception {
        replies.put("/up", "ok");
        local("rank.txt", "1200");
        // Two answers are awaited, one for each call, and each reports code 1 with the server's
        // "ok".
        CountDownLatch answered = new CountDownLatch(2);
        AdLoader.AdLoadListener listener = (code, response) -> {
            events.add(code + " " + response);
            answered.countDown();
        };
        updater.reportStatistic("level", "3", listener);
        updater.uploadRanking("rank.txt", "weekly", listener);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("1 ok", "1 ok"), events);
        String sent = requests.toString();
        assertTrue(sent, sent.contains("event=level") && sent.contains("key=3"));
        // data=1200 is the content of rank.txt, so the ranking upload sends the file's text, not
        // its name.
        assertTrue(sent, sent.contains("rank=weekly") && sent.contains("data=1200"));
    }

    @Test
    public void badManifestsAndUnsafePathsDownloadNothing() throws Exception {
        // a list without the "#" separator stops the update before any download
        update(base + "/files/{\"Array\":[" + entry("a.txt", "a") + "]}");
        // paths that leave the data root are skipped
        update(base + "/files/#{\"Array\":[" + entry("../out.txt", "x") + "," + entry("/abs.txt", "x") + "]}");
        // The two updates together leave a single "complete" and no progress events, and
        // ../out.txt is not written outside the data root.
        assertEquals(List.of("complete"), events);
        assertFalse(new File(AssetPath.getDataRoot(), "../out.txt").exists());
        // a server that is down ends the update silently
        server.stop(0);
        update("unused");
        // With the server stopped, the third update adds no event at all.
        assertEquals(List.of("complete"), events);
        // No file URL is requested in any of the three updates.
        assertFalse(requests.toString(), requests.toString().contains("/files/"));
    }
}
