/*
 * Chooses which config item array ConfigItems serves. setItemArray points ConfigItems.items at
 * entry i of ConfigLoader.itemArrays. getItemArrayIndex reads the saved index as text, giving "0"
 * when none is saved.
 */
package app.channel;

import android.content.Context;

import java.util.List;

import app.vod.ConfigItems;
import org.bitspark.android.SpkApplication;

// Which of the config's item arrays the app uses: the index saved in the app's preferences.
public class ConfigStore {
    public static final String PREFS = "config";
    public static final String KEY_ITEM_ARRAY = "item_array";

    public static void setItemArray(int i) {
        // The same list object is shared, not copied, so ConfigItems.getItemValue reads from it
        // from here on.
        ConfigItems.items = (List<String>) ConfigLoader.itemArrays.get(i);
    }

    public static String getItemArrayIndex() {
        return SpkApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ITEM_ARRAY, "0");
    }
}
