/*
 * Level-1 entry: a name and the ids of its level-2 groups.
 */
package org.bitspark.android.beans;

import java.util.HashSet;

public class GroupL1 {
    public int id;
    public String name;
    public HashSet<Integer> groups;
}
