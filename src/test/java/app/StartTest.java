/*
 * Starts the app on the shared data folder and checks the video screen's first state: the Action
 * grid, two level-1 entries, two groups under Movies and Sports found by id 2.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.playtv.p2p.R;

import app.channel.GroupManager;

public class StartTest extends PortalTest {

    @Test
    public void sparkShowsTheVodScreenAndFillsItFromThePortal() throws Exception {
        start(DATA);
        assertNotNull(spark.findViewById(R.id.vod_menu));
        // level 1: Movies (1) then Sports (2); the first group of Movies is Action (101)
        waitFor(() -> grid().size() == 3);
        assertEquals("[Action One, Action Two, Hero Cinema]", grid().toString());
        assertEquals(2, vod.verticalL1Adapter.getItemCount());
        assertEquals(2, vod.groupRecyclerV.getAdapter().getItemCount());
        assertEquals("Sports", GroupManager.groupsById.get(2).name);
    }
}
