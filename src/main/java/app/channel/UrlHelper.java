/*
 * Builds portal URLs by putting config item 1 in front of a path. Signs a URL with an MD5 hash of
 * the URL followed by the app id. Also runs a pulsing fade on a hint icon.
 */
package app.channel;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.vod.ConfigItems;
import org.bitspark.android.AppConstants;

public class UrlHelper {

    // Paths on the portal whose address config item 1 gives.
    public static class Endpoints {
        public static String favoritesUrl = "/favorites.json";
        public static String channelsUrl = "/channels";
        public static String groupsUrl = "/groups.json";
    }

    public static String resolve(String path) {
        // This is plain concatenation; every path starts with a slash, so an address ending in one
        // gives two.
        return ConfigItems.getItemValue(1) + path;
    }

    public static String sign(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((url + AppConstants.appId).getBytes(StandardCharsets.UTF_8));
            // %032x left-pads the positive BigInteger with zeros, so the hex is always 32
            // characters even when the digest starts with zero bytes.
            String hex = String.format("%032x", new BigInteger(1, digest));
            // The hash is added as a query parameter, joined with '&' when a '?' is already
            // present, e.g. a/b?x=1 becomes a/b?x=1&sign=<hex>.
            return url + (url.contains("?") ? "&" : "?") + "sign=" + hex;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    public static void animateHint(ImageView icon) {
        // The icon fades from full to 30% opacity over 800 ms and back, repeating until the view's
        // animation is cleared.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        icon.startAnimation(animation);
    }
}
