/*
 * Level-2 group as GroupAdapter shows it, with the URL that is sent when the group is chosen.
 */
package org.bitspark.android.beans;

import java.util.List;

public class Group {
    public int id;
    public int type;
    public String name;
    public String url;
    public boolean restrictedAccess;
    public List<ChannelBean> channels;
}
