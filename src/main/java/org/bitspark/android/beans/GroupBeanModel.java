/*
 * Group model keyed by group_id, holding its tags in items, which is an empty list until filled.
 */
package org.bitspark.android.beans;

import java.util.ArrayList;
import java.util.List;

public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items = new ArrayList<>();
}
