/*
 * Channel record that JSON.parseArray fills. tags starts as an empty list, so a channel with no
 * tags field gives an empty list instead of null. TagsBean carries a tag's id, type, access flag
 * and URL. Its name is a nested object whose init field holds the text.
 */
package org.bitspark.android.beans;

import java.util.ArrayList;
import java.util.List;

public class ChannelBean {
    public int chid;
    public int sid;
    public int level;
    public boolean hasPlayBack;
    public String name;
    public List<TagsBean> tags = new ArrayList<>();

    public int getChid() { return chid; }
    public int getSid() { return sid; }
    public int getLevel() { return level; }
    public boolean isHasPlayBack() { return hasPlayBack; }
    public List<TagsBean> getTags() { return tags; }

    public static class TagsBean {
        public int id;
        public int type;
        public NameBean name;
        public boolean restrictedAccess;
        public String url;

        public int getId() { return id; }
        public int getType() { return type; }
        public NameBean getName() { return name; }
        public boolean isRestrictedAccess() { return restrictedAccess; }

        public static class NameBean {
            public String init;

            public String getInit() { return init; }
        }
    }
}
