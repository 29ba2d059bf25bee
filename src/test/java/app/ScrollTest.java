/*
 * Checks that scrolling to 202 selects Sports in the level-1 list and 202 in its group list. The
 * check runs first with the plain menu, then with a favourite entry added on top.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import app.adapter.GroupAdapter;
import app.channel.GroupManager;
import app.vod.VodFragment;
import org.bitspark.android.Spark;

public class ScrollTest extends PortalTest {

    @Test
    public void scrollToChannelSelectsTheLevel1EntryAndTheGroup() throws Exception {
        start(DATA);
        waitFor(() -> grid().size() == 3);
        scrollAndCheck(1);

        // with a Favorites entry heading the menu
        Spark.channelRepository.toggle(VodFragment.cache.getIfPresent("101").get(0));
        GroupManager.rebuildGroups();
        vod.refreshChannels();
        settle();
        // Sports moves from position 1 to 2 once the entry heads the list.
        scrollAndCheck(2);
    }

    private void scrollAndCheck(int sportsPosition) {
        vod.scrollToChannel(202);
        // idleFor advances the looper clock 600 ms, so delayed posts made by the scroll also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(sportsPosition, vod.verticalL1Adapter.selectedPosition);
        GroupAdapter groups = (GroupAdapter) vod.groupRecyclerV.getAdapter();
        assertEquals(202, groups.ids[groups.selectedPosition]);
    }
}
