/*
 * Feeds the channel grouper a four-channel file and a stored id set, waits for its loader thread,
 * then checks which ids land in each group.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelGrouperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<Integer> ids(int group) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean ch : ChannelGrouper.groupsById.get(group).channels) ids.add(ch.chid);
        return ids;
    }

    @Test
    public void startLoadGroupsTheChannelFile() throws Exception {
        // 1 news with playback; 2 level 18 in a restricted and an open tag; 3 only a special tag; 4 no tags
        File file = folder.newFile("channels.json");
        // Keys are unquoted and strings single-quoted, so the count of 4 below also shows the
        // loader accepts that form.
        Files.writeString(file.toPath(), "["
                + "{chid:1,level:0,hasPlayBack:true,tags:[{id:10,type:1,name:{init:'News'}}]},"
                + "{chid:2,level:18,tags:[{id:20,type:1,name:{init:'Late'},restrictedAccess:true},{id:10,type:1,name:{init:'News'}}]},"
                + "{chid:3,level:0,tags:[{id:30,type:104,name:{init:'Special'}}]},"
                + "{chid:4,level:0,tags:[]}]");
        // The ids 1, 3 and 4, stored as strings, are exactly what groups -5 and -3 hold below.
        SpkApplication.getInstance().getSharedPreferences("", 0).edit().putStringSet("", Set.of("1", "3", "4")).commit();

        ChannelGrouper.startLoad(new ChannelGrouper(), file.getPath());
        // startLoad works on a ChannelLoadThread. Joining every live one makes the asserts wait
        // for it, and a thread that has already ended is simply no longer listed.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ChannelLoadThread) t.join();
        }

        assertEquals(4, ChannelGrouper.channels.size());
        assertEquals(List.of(1, 3, 4), ids(-5));
        // -4 holds only channel 1, the one with hasPlayBack.
        assertEquals(List.of(1), ids(-4));
        assertEquals(List.of(1, 3, 4), ids(-3));
        // Channel 2 also carries open tag 10, but at level 18 with restricted tag 20 it appears
        // only under 20.
        assertEquals(List.of(1), ids(10));
        assertEquals(List.of(2), ids(20));
        // Tag 30 of type 104 forms no group, so channel 3 shows only in the id-based groups.
        assertNull(ChannelGrouper.groupsById.get(30));
    }
}
