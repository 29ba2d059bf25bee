/*
 * Covers the update check that follows the config load. A reachable update address shows its
 * message in a popup. An address that answers 500 logs a failure and shows no popup. A config that
 * is not a JSON array stops after the config request.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;

import app.channel.ConfigLoader;
import app.channel.UpdateChecker;
import com.playtv.p2p.R;

public class UpdateTest extends PortalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static PopupWindow popup() {
        // Reads the latest popup recorded by the application's shadow; null when none was shown.
        return org.robolectric.Shadows.shadowOf(org.bitspark.android.SpkApplication.getInstance()).getLatestPopupWindow();
    }

    @Test
    public void theUpdateMessageShowsInThePopup() throws Exception {
        start(DATA);
        waitFor(() -> popup() != null);
        TextView body = popup().getContentView().findViewById(R.id.message_body);
        assertEquals("Version 2.0 is out: update from the portal.", body.getText().toString());
        assertFalse(UpdateChecker.pendingCheck);
    }

    @Test
    public void aFailingUpdateAddressSends61AndNoPopup() throws Exception {
        // Port 0 takes a free port; every request gets a 500 with no body (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        Path data = folder.getRoot().toPath();
        // When the portal server sends this file it replaces {portal} with its own address, while
        // the update address points at the failing server.
        Files.writeString(data.resolve("config.json"),
                "[[\"main\"],[[\"http://127.0.0.1:" + failing.getAddress().getPort() + "/update\",\"{portal}\"]]]");
        try {
            start(data);
            waitFor(() -> !ShadowLog.getLogsForTag("Spark").isEmpty());
            assertEquals("update check failed", ShadowLog.getLogsForTag("Spark").get(0).msg);
            assertNull(popup());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aConfigThatIsNoArrayMakesNoUpdateRequest() throws Exception {
        Path data = folder.getRoot().toPath();
        Files.writeString(data.resolve("config.json"), "{}");
        start(data);
        waitFor(() -> portal.requests.contains("GET /config.json"));
        // settle gives any follow-up request time to reach the server, so a size of 1 shows that
        // none was made.
        settle();
        assertNull(ConfigLoader.list1);
        assertEquals(1, portal.requests.size());
    }
}
