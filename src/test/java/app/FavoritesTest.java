/*
 * Drives the video screen through the shared PortalTest setup. Long presses on channel tiles fill
 * a group that then heads the level-1 menu, and further presses empty it again. A restricted group
 * is checked for its hidden grid, focus state, toast cap and key handling.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.adapter.HorizontalL1Adapter;
import app.vod.VodFragment;
import com.playtv.p2p.R;
import org.bitspark.android.AppFlags;
import org.bitspark.android.focus.FocusState;

public class FavoritesTest extends PortalTest {

    /**
     * Goes through item(), which lays the grid out first, because view holders only exist after a
     * layout pass.
     */
    private void longPress(int position) {
        item(VodFragment.channelRecyclerView, position).performLongClick();
    }

    @Test
    public void longPressesFillTheFavoritesGroupAndRemoveFromIt() throws Exception {
        start(DATA);
        waitFor(() -> grid().size() == 3);
        // In the Action grid, positions 0 and 2 hold Action One and Hero Cinema, the two names
        // expected after reopening.
        longPress(0);
        longPress(2);

        // back on the screen, the Favorites entry heads the level-1 menu
        controller.pause().resume();
        // Lets the looper work queued by the resume run before the rebuilt menu is read.
        settle();
        HorizontalL1Adapter l1 = vod.verticalL1Adapter;
        assertEquals(0, (int) l1.ids[0]);
        l1.open(0);
        settle();
        assertEquals("[Action One, Hero Cinema]", grid().toString());

        // Position 0 is now Action One, so pressing it leaves only Hero Cinema, and pressing
        // position 0 again empties the group.
        longPress(0);
        settle();
        assertEquals("[Hero Cinema]", grid().toString());
        longPress(0);
        // With nothing left, loading group -5 must hide the grid and show the hint layout instead.
        vod.loadChannels(-5, null);
        assertEquals(View.GONE, VodFragment.channelRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, VodFragment.favoriteHintLayout.getVisibility());
    }

    @Test
    public void aRestrictedGroupHidesTheGridAndToastsAtMostTheMaximum() throws Exception {
        start(DATA);
        waitFor(() -> grid().size() == 3);
        // No favourite exists in this test, so the level-1 list is Movies then Sports and position
        // 1 opens Sports.
        vod.verticalL1Adapter.open(1);
        settle();
        // The loop makes one click past the cap, so with a cap of 3, four clicks must still leave
        // exactly 3 toasts.
        for (int i = 0; i <= AppFlags.maxRestrictedToasts; i++) {
            click(vod.groupRecyclerV, 1);
            settle();
        }
        assertEquals(View.GONE, VodFragment.channelRecyclerView.getVisibility());
        assertEquals(FocusState.RESTRICTED, VodFragment.focusState);
        assertEquals(AppFlags.maxRestrictedToasts, ShadowToast.shownToastCount());
        assertEquals(spark.getString(R.string.Click_Restricted_Group), ShadowToast.getTextOfLatestToast());
        // onKey must report the down key as consumed while the state is RESTRICTED.
        assertTrue(vod.onKey(vod.groupRecyclerV, android.view.KeyEvent.KEYCODE_DPAD_DOWN,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN)));
    }
}
