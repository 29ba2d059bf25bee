/*
 * Launcher activity that publishes itself and two main-thread handlers in static fields. It makes
 * a VodFragment the whole content and requests the config with the HTTP cache off. The response
 * goes to ConfigLoader along with a new ConfigStore. On handler, message 22 is passed to
 * VodFragment.uiHandler as 0x01, 60 and 62 show UpdateChecker's message in a popup over the
 * content view, and 61 is logged. On mainHandler, message 105 moves focus to the fragment's menu.
 */
package org.bitspark.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.playtv.p2p.R;
import com.tencent.mars.xlog.Log;

import app.channel.ChannelRepository;
import app.channel.ConfigLoader;
import app.channel.ConfigStore;
import app.channel.MessagePopup;
import app.channel.UpdateChecker;
import app.vod.VodFragment;

// The launcher: shows the VOD screen and loads the config, which goes on to the groups and the update check.
public class Spark extends FragmentActivity {
    public static final String TAG = "Spark";
    /** The preference that holds the config address; unset, R.string.config_url. */
    public static final String KEY_CONFIG_URL = "config_url";

    /**
     * These are static so other classes can reach the activity and its handlers; each onCreate
     * overwrites them with the newest instance's.
     */
    public static Spark currentActivity;
    public static Handler handler;
    public static Handler mainHandler;
    public static ChannelRepository channelRepository = new ChannelRepository();
    // Restricted groups stay restricted: nothing lifts the check.
    public static final boolean allowAllGroups = false;
    public static boolean restrictFocusMode = false;

    public VodFragment vodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 22:
                        // While uiHandler is still null, the message is dropped.
                        if (VodFragment.uiHandler != null) VodFragment.uiHandler.sendEmptyMessage(0x01);
                        break;
                    case 60:
                    case 62:
                        MessagePopup popup = new MessagePopup((FrameLayout) findViewById(android.R.id.content));
                        // Both codes show the same text, read from UpdateChecker.updateInfo when
                        // the message is handled.
                        MessagePopup.showMessage(popup, UpdateChecker.updateInfo.message, Spark.this);
                        break;
                    case 61:
                        Log.i(TAG, "update check failed");
                        break;
                }
            }
        };
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 105 && vodFragment != null && vodFragment.vodMenu != null) {
                    vodFragment.vodMenu.requestFocus();
                }
            }
        };
        vodFragment = new VodFragment();
        // Replacing into android.R.id.content puts the fragment straight into the window's content
        // frame, with no layout of the activity's own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, vodFragment).commit();

        String configUrl = getSharedPreferences(ConfigStore.PREFS, MODE_PRIVATE).getString(KEY_CONFIG_URL, getString(R.string.config_url));
        // Tagging the request with the activity lets it be cancelled by that tag.
        OkGo.get(configUrl).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new ConfigLoader(new ConfigStore(), getApplicationContext()));
    }

    public static void showToast(int resId) {
        // Uses the application context, so a toast can be shown with no activity at hand.
        Toast.makeText(SpkApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
