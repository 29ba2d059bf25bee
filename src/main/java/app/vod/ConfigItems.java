/*
 * Holds the active config list; it is volatile so a list set on one thread is seen by readers on
 * others.
 */
package app.vod;

import java.util.List;

// The config items chosen by ConfigStore: 0 is the update address, 1 the portal address.
public class ConfigItems {
    public static volatile List<String> items;

    public static String getItemValue(int i) {
        return items.get(i);
    }
}
