/*
 * Reads a boolean flag from a private preferences file of the app; the default is returned when
 * the key is absent.
 */
package app.config;

import android.content.Context;

import org.bitspark.android.SpkApplication;
import strings.StringDecryptor;

public class DebugConfig {

    // The same preferences that VodFragment.setupLayout looks the flag up in.
    public static boolean getFlag(String key, boolean defaultValue) {
        return SpkApplication.getInstance().getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
