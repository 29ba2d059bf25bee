/*
 * Copies only config.json into an empty temporary folder, so the portal server answers the groups
 * request with 404. The test checks that this failure leaves the group model, the level-1 adapter
 * and the grid all empty.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.channel.GroupManager;

public class GroupsFailTest extends PortalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedGroupsRequestLeavesTheScreenEmpty() throws Exception {
        Path data = folder.getRoot().toPath();
        Files.copy(DATA.resolve("config.json"), data.resolve("config.json"));
        start(data);
        waitFor(() -> portal.requests.contains("GET /groups.json"));
        settle();
        assertNull(GroupManager.groupModels);
        assertNull(vod.verticalL1Adapter);
        assertEquals(0, grid().size());
    }
}
