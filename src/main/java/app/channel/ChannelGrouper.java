/*
 * Groups the shared channel list for display. buildGroups reads the saved favorite ids from shared
 * preferences and indexes every channel by chid, and also by sid when the sid is positive. It
 * fills groupsById with fixed groups: -5 for favorites, -4 for playback when playbackEnabled is
 * set, and -3 named from the All_A_Z string. It then adds one group for each tag id that passes
 * the level and tag-type test. channels must be set before buildGroups runs, and each call
 * replaces the static maps with new ones. startLoad hands a grouper and a string to a
 * ChannelLoadThread and starts it.
 */
package app.channel;

import android.content.Context;

import com.playtv.p2p.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bitspark.android.AppFlags;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import strings.StringDecryptor;

public class ChannelGrouper {
    public static final String logTag = StringDecryptor.decrypt("");
    /**
     * Input for buildGroups; when it is null or empty, buildGroups resets the maps and stops.
     */
    public static volatile List<ChannelBean> channels;
    public static volatile Set<String> favoriteIds;
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    public static volatile HashMap<Integer, Group> groupsById;
    public static volatile HashMap<Integer, ChannelBean> channelsBySid;


    public ChannelGrouper() {

    }

    public static void startLoad(ChannelGrouper grouper, String fn) {
        ChannelLoadThread t = new ChannelLoadThread(grouper, fn);
        t.start();

    }


    public static void buildGroups() {
        String keyFavoritesName = StringDecryptor.decrypt("");
        Set<String> defaultFavorites = new HashSet<>();

        // The stored set is wrapped in a new HashSet because the set returned by getStringSet must
        // not be modified; a missing key yields the empty default.
        favoriteIds = new HashSet<>(SpkApplication.getInstance().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).getStringSet(keyFavoritesName, defaultFavorites));
        Log.i(logTag, StringDecryptor.decrypt("") + favoriteIds.toString());
        channelsById = new HashMap<>();

        groupsById = new HashMap<>();
        channelsBySid = new HashMap<>();
        // The maps are recreated before this check, so an empty channel list leaves them empty
        // rather than holding the previous build, and no fixed groups are added.
        if (channels == null || channels.size() == 0) {
            Log.i(logTag, StringDecryptor.decrypt(""));
            return;
        }
        Group favorites = new Group();

        favorites.name = SpkApplication.getInstance().getString(R.string.Favorites_live);
        favorites.type = -5;
        favorites.channels = new ArrayList<ChannelBean>();

        groupsById.put(-5, favorites);



        if (AppFlags.playbackEnabled) {
            Group playback = new Group();

            playback.name = SpkApplication.getInstance().getString(R.string.Playback);
            playback.type = -4;
            playback.channels = new ArrayList<ChannelBean>();

            groupsById.put(-4, playback);
        }


        Group sortedByName = new Group();
        sortedByName.name = SpkApplication.getInstance().getString(R.string.All_A_Z);
        sortedByName.type = -3;
        sortedByName.channels = new ArrayList<ChannelBean>();
        groupsById.put(-3, sortedByName);


        for (ChannelBean ch : channels) {
            List<ChannelBean.TagsBean> tags = ch.getTags();

            channelsById.put(ch.getChid(), ch);
            if (ch.getSid() > 0) {
                channelsBySid.put(ch.getSid(), ch);

            }

            for (ChannelBean.TagsBean tag : tags) {
                if (groupsById.get(tag.getId()) != null) {
                    // A channel joins an existing tag group only if the group is restricted-access
                    // or the channel level isn't 18, and, when hideSpecialTags is set, the tag
                    // type isn't 104; for example, a level-18 channel in an unrestricted group is
                    // skipped.
                    if ((groupsById.get(tag.getId()).restrictedAccess || ch.getLevel() != 18) && (!AppFlags.hideSpecialTags || tag.getType() != 104))
                        groupsById.get(tag.getId()).channels.add(ch);
                    else
                        continue;
                } else {
                    // For an unseen tag id the group is stored only if this channel passes the
                    // same test; otherwise no group is kept and the next channel with that tag
                    // tries again, so the group's name and restriction come from the first channel
                    // that passes.
                    Group ngr = new Group();
                    ngr.name = tag.getName().getInit();
                    ngr.restrictedAccess = tag.isRestrictedAccess();
                    if ((ngr.restrictedAccess || ch.getLevel() != 18) && (!AppFlags.hideSpecialTags || tag.getType() != 104)) {
                        ngr.type = tag.getType();
                        ngr.channels = new ArrayList<ChannelBean>();
                        ngr.channels.add(ch);


                        groupsById.put(tag.getId(), ngr);
                    } else {
                        continue;
                    }
                }
            }
            // Favorites are saved as chid strings, so the id is turned into a string for the
            // lookup; the indexOf check keeps a channel from being added twice.
            String favKey = "" + ch.getChid();

            if (favoriteIds.contains(favKey))
                if (groupsById.get(-5).channels.indexOf(ch) < 0)
                    groupsById.get(-5).channels.add(ch);
            // Only levels below 18 go into -3 and -4; the -4 group exists only when
            // playbackEnabled is set, and the same flag guards the add.
            if (ch.getLevel() < 18) {
                groupsById.get(-3).channels.add(ch);
                if (ch.isHasPlayBack() && AppFlags.playbackEnabled)
                    groupsById.get(-4).channels.add(ch);

            }
        }
        // Unless keepEmptyFavorites is set, an empty favorites group is removed, so callers find
        // no -5 key.
        if (!AppFlags.keepEmptyFavorites && groupsById.get(-5) != null && groupsById.get(-5).channels != null) {
            if (groupsById.get(-5).channels.size() == 0)
                groupsById.remove(-5);
        }

        Log.i(logTag, StringDecryptor.decrypt("")
                + groupsById.size());
    }

}
