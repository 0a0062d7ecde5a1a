/*
 * Drives Updater against an in-process HTTP server whose status and /files body each test sets
 * through fields, and which stores the X-API-Key header of the latest request in key. Most tests
 * call autoBuild and checkForUpdate directly, so the check runs on the test thread without a
 * Timer. Messages are collected by an overriding TestUpdater, and downloads land in the temporary
 * folder's update directory.
 */
package de.quavidor.pluginupdater;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private int status = 200;
    private String files = "[]";
    private String key;
    private final List<String> messages = new ArrayList<>();
    private final TestUpdater testUpdater = new TestUpdater() {
        @Override
        void updateNotify(String message) {
            messages.add(message);
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 takes a free port; the system property below points checkForUpdate and the
        // download URLs built by file at this server.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            key = exchange.getRequestHeaders().getFirst("X-API-Key");
            String path = exchange.getRequestURI().getPath();
            // Any other path answers "bytes of" plus the path, so a download's content shows which
            // entry was chosen, such as "bytes of /release".
            byte[] body = (path.equals("/files") ? files : "bytes of " + path).getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("pluginupdater.url", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String file(String name, String releaseType) {
        return "{\"name\":\"" + name + "\",\"releaseType\":\"" + releaseType + "\",\"downloadUrl\":\""
                + System.getProperty("pluginupdater.url") + "/" + releaseType + "\"}";
    }

    private Updater.Builder builder(String version, ReleaseChannel releaseChannel) {
        return Updater.builder()
                .plugin(TestUpdatable.create(new File(folder.getRoot(), "Example.jar"), version, releaseChannel, testUpdater))
                .releaseChannel(releaseChannel)
                .pluginId(1234)
                .interval(60 * 60 * 1000);
    }

    private String downloaded() throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), "update/Example.jar").toPath()), "UTF-8");
    }

    @Test
    public void buildNamesExactlyTheMissingProperties() {
        try {
            // Only interval is set and apiKey is optional, so the generated builder names the
            // three other properties in declaration order.
            Updater.builder().interval(5).build();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: releaseChannel pluginId plugin", e.getMessage());
        }
    }

    @Test
    public void newestFileOfTheChannelIsDownloadedAndReported() throws IOException {
        files = "[" + file("Example v1.0", "release") + "," + file("Example v1.1", "release") + ","
                + file("Example v1.2-beta", "beta") + "]";
        builder("1.0", ReleaseChannel.RELEASE).apiKey("key1").autoBuild().checkForUpdate();
        assertEquals("bytes of /release", downloaded());
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("1.1"));
        assertEquals("key1", key);

        // Under BETA the beta entry is the last match, and its download overwrites the earlier
        // one.
        builder("1.0", ReleaseChannel.BETA).autoBuild().checkForUpdate();
        assertEquals("bytes of /beta", downloaded());
        assertTrue(messages.get(1).contains("1.2-beta"));
    }

    @Test
    public void nothingNewerMeansNoDownloadAndNoMessage() {
        files = "[" + file("Example v1.1", "release") + "]";
        // Equal versions return before any download.
        builder("1.1", ReleaseChannel.RELEASE).autoBuild().checkForUpdate();
        // A beta-only list leaves a RELEASE updater with no entry, so it returns before creating
        // the update folder.
        files = "[" + file("Example v1.2-beta", "beta") + "]";
        builder("1.1", ReleaseChannel.RELEASE).autoBuild().checkForUpdate();
        assertFalse(new File(folder.getRoot(), "update").exists());
        assertEquals(0, messages.size());
    }

    @Test
    public void failedCheckIsReportedAndStillFinishes() {
        // The 403 fails the /files request; the finally block still counts the latch down.
        status = 403;
        builder("1.0", ReleaseChannel.RELEASE).autoBuild().checkForUpdate();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).matches("Update check failed.*403.*"));
        assertEquals(0, testUpdater.firstCheck.getCount());
    }

    @Test
    public void buildRunsTheFirstCheck() throws InterruptedException {
        // build runs the first check on the Timer thread without delay; files stays [], so it
        // returns early but still counts down.
        builder("1.0", ReleaseChannel.RELEASE).build();
        assertTrue(testUpdater.firstCheck.await(5, TimeUnit.SECONDS));
    }
}
