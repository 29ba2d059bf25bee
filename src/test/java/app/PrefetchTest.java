/*
 * Checks that the default results under cache key "-20" are fetched once at start and then reused.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.vod.VodFragment;

public class PrefetchTest extends PortalTest {

    @Test
    public void defaultResultsArePrefetchedOnceIntoTheCache() throws Exception {
        start(DATA);
        waitFor(() -> VodFragment.cache.getIfPresent("-20") != null);
        assertEquals(4, VodFragment.cache.getIfPresent("-20").size());

        // a refresh and the search's default results take them from the cache
        VodFragment.uiHandler.sendEmptyMessage(0x01);
        vod.searchButtonV.performClick();
        settle();
        assertEquals(4, grid().size());
        // startsWith matches the request whatever query it carried, so a count of 1 shows that
        // neither the refresh nor the search fetched again.
        assertEquals(1, portal.requests.stream().filter(r -> r.startsWith("GET /favorites.json")).count());
    }
}
