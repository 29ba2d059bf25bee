/*
 * Rebuilds the group tables from groupModels, the parsed group list that GroupsCallback sets.
 * rebuildGroups copies the favorite channel ids from ChannelRepository while holding the
 * repository's lock. It then creates a favorites Group with id -5 and, for each model, a Group and
 * a single-member GroupL1 keyed by group_id, plus a map from name to id. A level-one favorites
 * entry with id 0 is added only when favoriteChannels is non-empty. findTagById and getFirstTag
 * search the items of groupModels. Each rebuild replaces the fields with new objects instead of
 * clearing them.
 */
package app.channel;

import android.util.SparseArray;

import com.playtv.p2p.R;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.vod.VodFragment;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;
import strings.StringDecryptor;

public class GroupManager {
    public static HashMap<String, Integer> groupIdByName;
    public static volatile Set<String> favoriteIds;
    public static volatile SparseArray<Group> groupsById;
    public static volatile SparseArray<GroupL1> level1Groups;
    public static volatile List<GroupBeanModel> groupModels;
    public static volatile HashMap<Integer, ChannelBean> channelsById;


    public static final String logTag = StringDecryptor.decrypt("");

    static {
        StringDecryptor.decrypt("");
        new SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault());
    }


    public static void rebuildGroups() {
        if (groupModels == null)
            return;
        long nms = new Date().getTime();
        Log.i(logTag, "" + nms);
        // favoriteIds starts empty, so it stays empty when no repository exists.
        favoriteIds = new HashSet<>();
        ChannelRepository repository = Spark.channelRepository;
        if (repository != null) {
            HashSet<String> ids;
            // The ids are copied while holding the repository lock, and the new set is assigned to
            // favoriteIds only after the copy is complete.
            synchronized (repository) {
                ids = new HashSet<>();
                for (ChannelBean ch : ChannelRepository.favoriteChannels) {
                    ids.add(String.valueOf(ch.getChid()));
                }
            }
            favoriteIds = ids;
        }
        Log.i(logTag, StringDecryptor.decrypt("") + favoriteIds.toString());

        groupsById = new SparseArray<>();
        groupIdByName = new HashMap<>();
        level1Groups = new SparseArray<>();
        Group favorites = new Group();
        favorites.name = SpkApplication.getInstance().getString(R.string.Favorites);
        favorites.id = -5;
        favorites.channels = new ArrayList<ChannelBean>();

        groupsById.put(-5, favorites);
        Log.i(logTag, StringDecryptor.decrypt("") + VodFragment.isSearch);
        channelsById = new HashMap<>();
        for (GroupBeanModel grm : groupModels) {

            // While VodFragment.isSearch is set, every model is skipped, leaving only the -5 group
            // and possibly the id-0 favorites entry.
            if (VodFragment.isSearch) continue;

            Group ngr = new Group();
            ngr.id = grm.group_id;
            ngr.name = grm.group_name;
            ngr.restrictedAccess = grm.restrictedAccess;
            // The channel lists start empty; this method never adds channels to them.
            ngr.channels = new ArrayList<ChannelBean>();
            groupsById.put(ngr.id, ngr);
            GroupL1 l1 = new GroupL1();
            l1.name = grm.group_name;
            l1.id = grm.group_id;
            // Each level-one group covers exactly its own group id.
            l1.groups = new HashSet<Integer>();
            l1.groups.add(grm.group_id);
            level1Groups.put(l1.id, l1);
            groupIdByName.put(l1.name, l1.id);

        }
        // The favorites level-one entry uses id 0 and points at group -5; if a model also has
        // group_id 0, this replaces that model's level-one entry.
        if (ChannelRepository.favoriteChannels != null && ChannelRepository.favoriteChannels.size() != 0) {
            GroupL1 l1 = new GroupL1();
            l1.id = 0;
            l1.name = SpkApplication.getInstance().getString(R.string.Favorites);
            l1.groups = new HashSet<Integer>();
            l1.groups.add(-5);
            level1Groups.put(l1.id, l1);
            groupIdByName.put(l1.name, l1.id);
        }
    }

    /**
     * Linear scan over the items of every model; returns the first tag with a matching id, or null
     * when no models are loaded or none matches.
     */
    public static ChannelBean.TagsBean findTagById(int id) {
        if (groupModels == null)
            return null;
        for (GroupBeanModel grm : groupModels) {
            for (ChannelBean.TagsBean t : grm.items) {
                if (t.getId() == id)
                    return t;
            }

        }
        return null;
    }

    public static ChannelBean.TagsBean getFirstTag() {
        // The field is read once into a local, so a concurrent replacement of groupModels cannot
        // change the list between the checks below.
        List<GroupBeanModel> models = groupModels;
        if (models == null) return null;

        if (models.isEmpty()) return null;
        List<ChannelBean.TagsBean> ltg = models.get(0).items;
        if (ltg == null) return null;
        if (ltg.isEmpty()) return null;
        return ltg.get(0);
    }
}
