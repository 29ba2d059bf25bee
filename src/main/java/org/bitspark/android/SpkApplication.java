/*
 * Application class that stores itself for getInstance and fills AppConstants once at start-up,
 * before any activity runs.
 */
package org.bitspark.android;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class SpkApplication extends Application {
    private static SpkApplication instance;

    public static SpkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The larger side counts as the width, so portrait and landscape give the same value, e.g.
        // 1080x1920 gives 1920.
        AppConstants.screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        AppConstants.appId = getPackageName();
        try {
            AppConstants.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the version stays empty and start-up goes on.
            AppConstants.appVersion = "";
        }
        AppConstants.osVersion = Build.VERSION.RELEASE;
        AppConstants.deviceModel = Build.MODEL;
    }
}
