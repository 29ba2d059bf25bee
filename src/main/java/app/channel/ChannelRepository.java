/*
 * Holds the favourite channels in one static list; getFavorites hands out a copy, so callers can
 * iterate it without holding the lock.
 */
package app.channel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

// The favourite channels; readers and writers hold the instance's lock.
public class ChannelRepository {
    public static final List<ChannelBean> favoriteChannels = new ArrayList<>();

    public synchronized List<ChannelBean> getFavorites() {
        return new ArrayList<>(favoriteChannels);
    }

    /** Adds the channel to the favourites, or removes it when it is there; true when added. */
    public synchronized boolean toggle(ChannelBean channel) {
        for (int i = 0; i < favoriteChannels.size(); i++) {
            // Channels count as the same when their chid matches, so a different object for the
            // same channel removes the stored one; toggling chid 5 twice adds it and then removes
            // it.
            if (favoriteChannels.get(i).getChid() == channel.getChid()) {
                favoriteChannels.remove(i);
                return false;
            }
        }
        favoriteChannels.add(channel);
        return true;
    }
}
