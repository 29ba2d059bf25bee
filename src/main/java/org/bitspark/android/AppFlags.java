/*
 * Static switches and limits read across the app; they are plain non-final fields, so any code can
 * change them at run time.
 */
package org.bitspark.android;

public class AppFlags {
    public static boolean playbackEnabled = true;
    public static boolean hideSpecialTags = true;
    public static boolean keepEmptyFavorites = false;
    public static boolean horizontalLayoutDefault = false;
    public static String platform = "android";
    public static int spanCount = 4;
    public static int maxRestrictedToasts = 3;
}
