/*
 * Device and app values shared as static fields. The default screenWidth of 1920 equals the design
 * width that Preconditions.scaleSize divides by, so scaling stays 1:1 until the real width is set.
 */
package org.bitspark.android;

// Filled from the device by SpkApplication.
public class AppConstants {
    public static int screenWidth = 1920;
    public static String headerValue = "";
    public static String userAgent = "";
    public static String appId = "";
    public static String appVersion = "";
    public static String osVersion = "";
    public static String deviceModel = "";
    public static String appChannel = "tv";
}
