/*
 * Drives VodFragment through both layouts against the portal that PortalTest provides, writing the
 * layout flag to preferences before start. Each run opens a level-1 entry and picks level-2
 * groups, then checks the grid contents. It also checks that an empty group hides the grid and
 * that a repeat visit is served from the cache, shown by an unchanged request count. Finally it
 * checks that a 0x01 refresh keeps the level-1 choice.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.SpkApplication;
import org.junit.Test;

import app.adapter.HorizontalL1Adapter;
import app.vod.VodFragment;

public class BrowseTest extends PortalTest {

    @Test
    public void browsesTheVerticalLayout() throws Exception {
        browse(false);
    }

    @Test
    public void browsesTheHorizontalLayoutAndTheGridKeepsFocus() throws Exception {
        browse(true);
        RecyclerView grid = VodFragment.channelRecyclerView;
        grid.requestFocus();
        // The focus change is passed to the fragment directly, and the grid must still hold focus
        // afterwards.
        vod.onFocusChange(grid, true);
        assertTrue(grid.hasFocus());
    }

    private void browse(boolean horizontal) throws Exception {
        // commit rather than apply writes synchronously, so the flag is in place before start
        // reads it.
        SpkApplication.getInstance().getSharedPreferences("", 0).edit().putBoolean("", horizontal).commit();
        start(DATA);
        waitFor(() -> grid().size() == 3);
        assertEquals(horizontal, vod.useHorizontalLayout);
        RecyclerView l1 = horizontal ? vod.groupL1RecyclerH : vod.groupL1RecyclerV;
        RecyclerView groups = horizontal ? vod.groupRecyclerH : vod.groupRecyclerV;

        // level 1: Sports shows its groups and loads the first
        ((HorizontalL1Adapter) l1.getAdapter()).open(1);
        // open(1) picks the second entry in key order, and its first group's channels then fill
        // the grid.
        waitFor(() -> grid().toString().equals("[Goal TV, Sport Max]"));
        assertEquals("[Football, Late Night, Off Air]", groupNames(groups).toString());

        // an empty channel list hides the grid
        click(groups, 2);
        waitFor(() -> VodFragment.channelRecyclerView.getVisibility() == View.GONE);

        // a second visit comes from the cache
        int requests = portal.requests.size();
        click(groups, 0);
        assertEquals("[Goal TV, Sport Max]", grid().toString());
        // No new request reached the portal, so the grid was filled from the cache.
        assertEquals(requests, portal.requests.size());

        // a refresh keeps the level-1 choice
        VodFragment.uiHandler.sendEmptyMessage(0x01);
        settle();
        assertEquals("[Football, Late Night, Off Air]", groupNames(groups).toString());
    }
}
