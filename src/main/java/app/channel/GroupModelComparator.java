/*
 * Orders group models by group_id ascending, e.g. ids 4, 1 and 3 sort to 1, 3, 4; Integer.compare
 * cannot overflow the way a subtraction can.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

public class GroupModelComparator implements Comparator<GroupBeanModel> {
    public final GroupManager owner;

    public GroupModelComparator(GroupManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(GroupBeanModel a, GroupBeanModel b) {
        return Integer.compare(a.group_id, b.group_id);
    }
}
