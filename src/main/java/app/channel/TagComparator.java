/*
 * Orders channel tags by id ascending with Integer.compare, so very large and negative ids still
 * sort correctly, which a subtraction would not guarantee.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public class TagComparator implements Comparator<ChannelBean.TagsBean> {
    public final GroupManager owner;

    public TagComparator(GroupManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ChannelBean.TagsBean a, ChannelBean.TagsBean b) {
        return Integer.compare(a.getId(), b.getId());
    }
}
