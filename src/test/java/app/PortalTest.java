/*
 * Base class for the screen tests. start() resets the app's static state, serves a data folder
 * over local HTTP, stores that server's config address and builds the Spark activity, in that
 * order. waitFor and settle pump the main looper while answers arrive on other threads. The
 * helpers read names and item views out of the RecyclerViews for the assertions.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.adapter.ChannelAdapter;
import app.adapter.GroupAdapter;
import app.channel.ChannelRepository;
import app.channel.ConfigLoader;
import app.channel.ConfigStore;
import app.channel.GroupManager;
import app.channel.UpdateChecker;
import app.vod.ConfigItems;
import app.vod.VodFragment;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.focus.FocusState;
import portal.PortalServer;

// Starts Spark against the portal stand-in on 127.0.0.1, serving a data folder.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class PortalTest {
    /**
     * Relative, so it resolves against the working directory the tests run from.
     */
    public static final Path DATA = Paths.get("stubs/data");
    protected PortalServer portal;
    protected ActivityController<Spark> controller;
    protected Spark spark;
    protected VodFragment vod;

    /**
     * Must run first in every test: static fields keep their values from earlier tests in the same
     * run, so each one is reset before the activity is built.
     */
    protected void start(Path data) throws Exception {
        GroupManager.groupModels = null;
        GroupManager.groupsById = null;
        GroupManager.level1Groups = null;
        VodFragment.cache = null;
        VodFragment.favoritesPrefetched = false;
        VodFragment.isSearch = false;
        VodFragment.restrictedToastCount = 0;
        VodFragment.focusState = FocusState.MENU;
        ConfigLoader.list1 = null;
        ConfigLoader.itemArrays = null;
        ConfigItems.items = null;
        UpdateChecker.updateInfo = null;
        ChannelRepository.favoriteChannels.clear();
        // The server binds a free port, which is why the config address can only be built from
        // base() after it starts.
        portal = PortalServer.start(data);
        // commit() writes synchronously, so the address is stored before setup() creates the
        // activity.
        SpkApplication.getInstance().getSharedPreferences(ConfigStore.PREFS, 0).edit()
                .putString(Spark.KEY_CONFIG_URL, portal.base() + "/config.json").commit();
        // setup() takes the activity through create, start and resume, so vodFragment is read
        // after the screen is up.
        controller = Robolectric.buildActivity(Spark.class).setup();
        spark = controller.get();
        vod = spark.vodFragment;
    }

    @After
    public void stopPortal() {
        // portal stays null when start() was never reached or failed before the server came up.
        if (portal != null) portal.stop();
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s deadline turns a condition that never holds into a "timed out" failure instead
        // of a hung test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers are posted to the main looper, so idling it runs those callbacks. Without
            // this the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Lets the pending requests answer and the main looper settle. */
    protected void settle() throws InterruptedException {
        // About 300 ms in 30 rounds: each sleep gives other threads time to answer, and each idle
        // runs what they posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static List<String> names(RecyclerView view) {
        List<String> names = new ArrayList<>();
        // A hidden grid, or one without a ChannelAdapter, gives an empty list, so a size of 0
        // covers both cases.
        if (view.getVisibility() != View.VISIBLE || !(view.getAdapter() instanceof ChannelAdapter)) return names;
        for (ChannelBean ch : ((ChannelAdapter) view.getAdapter()).items) names.add(ch.name);
        return names;
    }

    /** The names of the level-2 groups that the list shows. */
    protected static List<String> groupNames(RecyclerView groups) {
        List<String> names = new ArrayList<>();
        if (!(groups.getAdapter() instanceof GroupAdapter)) return names;
        GroupAdapter adapter = (GroupAdapter) groups.getAdapter();
        // Walks the adapter's ids in display order and looks each one up in its groups for the
        // name.
        for (int id : adapter.ids) names.add(adapter.groups.get(id).name);
        return names;
    }

    /** The item view at the position, once the list is laid out. */
    protected static View item(RecyclerView view, int position) {
        // Measuring at most 1920 by 1080 and laying out binds the visible positions. A position
        // that is still unbound gives null here and then a NullPointerException.
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the item at the position, as a D-pad centre or a touch does. */
    protected void click(RecyclerView view, int position) {
        item(view, position).performClick();
        // Idling runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Channel names in the grid, or empty when the grid is hidden.
     */
    protected List<String> grid() {
        return names(VodFragment.channelRecyclerView);
    }
}
